package com.tencent.qqmusicplayerprocess.network.dns.source;

import java.util.List;

/**
 * The access CGI's answer: server addresses per host group (A to D) and area (unknown, sz, sh), and
 * the address type to prefer (1 = IPv6).
 */
public final class CgiAccessExpress {
    public int ipType;
    public List<String> unknownA;
    public List<String> unknownB;
    public List<String> unknownC;
    public List<String> unknownD;
    public List<String> szA;
    public List<String> szB;
    public List<String> szC;
    public List<String> szD;
    public List<String> shA;
    public List<String> shB;
    public List<String> shC;
    public List<String> shD;
}
