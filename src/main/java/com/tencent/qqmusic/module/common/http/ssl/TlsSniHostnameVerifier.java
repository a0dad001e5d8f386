package com.tencent.qqmusic.module.common.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * For HTTPS to an IP address: checks the certificate against the original host name.
 */
public final class TlsSniHostnameVerifier implements HostnameVerifier {
    private final String host;

    public TlsSniHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
