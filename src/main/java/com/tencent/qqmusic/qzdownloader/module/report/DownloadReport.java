/*
 * Holds the outcome of one download in public mutable fields with fixed defaults, and toString
 * renders the network type as a label followed by the numeric results and the error text.
 */
package com.tencent.qqmusic.qzdownloader.module.report;

public class DownloadReport {
    public String platform;
    public String version;
    public String networkName;
    public int networkType;
    public int retCode;
    public String tag;
    public long fileSize;
    public long elapse;
    /**
     * Set to an empty builder by the constructor, and toString reads it without a null check.
     */
    public StringBuilder errMsg;
    public ErrorDetail errorDetail;
    public static boolean logEnabled = false;

    public DownloadReport() {
        this.platform = "Android";
        this.version = "0.0.1";
        this.networkName = "unknown";
        this.networkType = 0;
        this.retCode = 0;
        this.tag = "";
        this.fileSize = 0L;
        this.elapse = 0L;
        this.errMsg = new StringBuilder();
        this.errorDetail = null;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("networkType = ");
        // Codes 1, 2 and 3 get labels, and any other value, including the default 0, prints a
        // fixed fallback label.
        switch (this.networkType) {
            case 1:
                builder.append("WIFI");
                break;
            case 2:
                builder.append("3G");
                break;
            case 3:
                builder.append("2G");
                break;
            default:
                builder.append("\u672a\u77e5");
        }
        // Platform, version, networkName, tag and errorDetail are left out of the text.
        builder.append(" retCode = ").append(this.retCode).append(" fileSize = ").append(this.fileSize).append(" elapse = ").append(this.elapse).append(" errMsg = ").append(this.errMsg.toString());
        return builder.toString();
    }
}
