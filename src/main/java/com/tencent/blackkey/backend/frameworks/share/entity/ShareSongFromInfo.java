package com.tencent.blackkey.backend.frameworks.share.entity;

import java.io.Serializable;

/**
 * Where the shared song was found (its page and that page's id), for the share link and the
 * share report; empty where the sharer gives none.
 */
public final class ShareSongFromInfo implements Serializable {
    public String shareFrom = "";
    public String fromId = "";
    public String fromIdType = "";
    public String fromName = "";
    public String from = "";
    public String srcId = "";
    public String srcType = "";
}
