package com.tencent.qqmusic.qzdownloader.downloader;

/**
 * What one download came to: its status (HTTP status, success or the failure reason) and its
 * content (sizes, type, the server's checks, and what the server sent on an error).
 */
public final class DownloadResult {
    public static final int FAIL_NETWORK = 1;
    public static final int FAIL_HTTP = 2;
    public static final int FAIL_FILE = 3;
    public static final int FAIL_CANCELED = 5;

    private final String url;
    private final String path;
    private final Status status = new Status();
    private final Content content = new Content();

    public DownloadResult(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    /** The file written, or null in stream mode without a file. */
    public String getPath() {
        return path;
    }

    public Status getStatus() {
        return status;
    }

    public Content getContent() {
        return content;
    }

    public static final class Status {
        public int httpStatus;
        private boolean succeed;
        private int failReason;

        public void setSucceed() {
            succeed = true;
            failReason = 0;
        }

        public void setFailed(int reason) {
            succeed = false;
            failReason = reason;
        }

        public boolean isSucceed() {
            return succeed;
        }

        public int getFailReason() {
            return failReason;
        }
    }

    public static final class Content {
        /** Bytes the server sent for this request. */
        public long size;
        /** Bytes written to the file. */
        public long writesize;
        /** The whole length of the resource. */
        public long realTotalSize;
        public String type;
        public String serverCheck;
        public String serverMD5;
        public String headerOnError;
        public String contentOnError;
    }
}
