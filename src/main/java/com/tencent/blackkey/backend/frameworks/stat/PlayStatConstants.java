package com.tencent.blackkey.backend.frameworks.stat;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\bM\n\u0002\u0010\b\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0004TUVWB\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010Q\u001a\u00020R2\b\b\u0001\u0010S\u001a\u00020RH\u0007R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0011\u0010\u0007\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0011\u0010\t\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006R\u0011\u0010\u000b\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0011\u0010\r\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006R\u0011\u0010\u000f\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0006R\u0011\u0010\u0011\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0006R\u0011\u0010\u0013\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0006R\u0011\u0010\u0015\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0006R\u0011\u0010\u0017\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0006R\u0011\u0010\u0019\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u0006R\u0011\u0010\u001b\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0006R\u0011\u0010\u001d\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001e\u0010\u0006R\u0011\u0010\u001f\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b \u0010\u0006R\u0011\u0010!\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\"\u0010\u0006R\u0011\u0010#\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b$\u0010\u0006R\u0011\u0010%\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b&\u0010\u0006R\u0011\u0010'\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b(\u0010\u0006R\u0011\u0010)\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b*\u0010\u0006R\u0011\u0010+\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b,\u0010\u0006R\u0011\u0010-\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b.\u0010\u0006R\u0011\u0010/\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b0\u0010\u0006R\u0011\u00101\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b2\u0010\u0006R\u0011\u00103\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b4\u0010\u0006R\u0011\u00105\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b6\u0010\u0006R\u0011\u00107\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b8\u0010\u0006R\u0011\u00109\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b:\u0010\u0006R\u0011\u0010;\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b<\u0010\u0006R\u0011\u0010=\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b>\u0010\u0006R\u0011\u0010?\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b@\u0010\u0006R\u0011\u0010A\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bB\u0010\u0006R\u0011\u0010C\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bD\u0010\u0006R\u0011\u0010E\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bF\u0010\u0006R\u0011\u0010G\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bH\u0010\u0006R\u0011\u0010I\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bJ\u0010\u0006R\u0011\u0010K\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bL\u0010\u0006R\u0011\u0010M\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bN\u0010\u0006R\u0011\u0010O\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\bP\u0010\u0006\u00a8\u0006X", d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/PlayStatConstants;",
        "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/StatConstants;", "()V", "OpenUDID", "",
        "getOpenUDID", "()Ljava/lang/String;", "OpenUDID2", "getOpenUDID2", "bufferType", "getBufferType", "cdn",
        "getCdn", "cdnip", "getCdnip", "contentExactId", "getContentExactId", "contentId", "getContentId",
        "contentSubId", "getContentSubId", "contentType", "getContentType", "downloadRetryCount",
        "getDownloadRetryCount", "downsize", "getDownsize", "durationMs", "getDurationMs", "error", "getError",
        "errorCode", "getErrorCode", "filetype", "getFiletype", "fromPath", "getFromPath", "hijackFlag",
        "getHijackFlag", "host", "getHost", "imei", "getImei", "inLimit", "getInLimit", "mcc", "getMcc", "model",
        "getModel", "musicQuality", "getMusicQuality", "nettype", "getNettype", "os", "getOs", "playType",
        "getPlayType", "playbackTimeMs", "getPlaybackTimeMs", "playmode", "getPlaymode", "prepareTime",
        "getPrepareTime", "secondBuffer", "getSecondBuffer", "secondBufferOccuredTime", "getSecondBufferOccuredTime",
        "tjreport", "getTjreport", "topid", "getTopid", "toptype", "getToptype", "trace", "getTrace", "uri", "getUri",
        "version", "getVersion", "vkey", "getVkey", "getSongQualityTypesStat", "", "value", "BufferType", "Errors",
        "PlayModeType", "PlayType", "tme_music_release"})
public final class PlayStatConstants extends StatConstants {

    public static final PlayStatConstants INSTANCE = new PlayStatConstants();

    private static final String contentId = PlayStatConstants.INSTANCE.statKey("contentid");
    private static final String contentSubId = PlayStatConstants.INSTANCE.statKey("contentsubid");
    private static final String contentExactId = PlayStatConstants.INSTANCE.statKey("content_exactid");
    private static final String contentType = PlayStatConstants.INSTANCE.statKey("contenttype");
    private static final String durationMs = PlayStatConstants.INSTANCE.statKey("duration");
    private static final String playbackTimeMs = PlayStatConstants.INSTANCE.statKey("playtime");
    private static final String playType = PlayStatConstants.INSTANCE.statKey("playtype");
    private static final String error = PlayStatConstants.INSTANCE.statKey("err");
    private static final String errorCode = PlayStatConstants.INSTANCE.statKey("errcode");
    private static final String bufferType = PlayStatConstants.INSTANCE.statKey("cachetype");
    private static final String secondBuffer = PlayStatConstants.INSTANCE.statKey("secondCacheCount");
    private static final String inLimit = PlayStatConstants.INSTANCE.statKey("clipped");
    private static final String prepareTime = PlayStatConstants.INSTANCE.statKey("firstBufferTime");
    private static final String downloadRetryCount = PlayStatConstants.INSTANCE.statKey("retry");
    private static final String uri = PlayStatConstants.INSTANCE.statKey("streamurl");
    private static final String host = PlayStatConstants.INSTANCE.statKey("host");
    private static final String filetype = PlayStatConstants.INSTANCE.statKey("filetype");
    private static final String trace = PlayStatConstants.INSTANCE.statKey("trace");
    private static final String tjreport = PlayStatConstants.INSTANCE.statKey("tjreport");
    private static final String topid = PlayStatConstants.INSTANCE.statKey("srcid");
    private static final String toptype = PlayStatConstants.INSTANCE.statKey("srctype");
    private static final String musicQuality = PlayStatConstants.INSTANCE.statKey("quality");
    private static final String playmode = PlayStatConstants.INSTANCE.statKey("playmode");
    private static final String vkey = PlayStatConstants.INSTANCE.statKey("vkey");
    private static final String openUDID = PlayStatConstants.INSTANCE.statKey("OpenUDID");
    private static final String openUDID2 = PlayStatConstants.INSTANCE.statKey("OpenUDID");
    private static final String imei = PlayStatConstants.INSTANCE.statKey("imei");
    private static final String mcc = PlayStatConstants.INSTANCE.statKey("mcc");
    private static final String nettype = PlayStatConstants.INSTANCE.statKey("nettype");
    private static final String os = PlayStatConstants.INSTANCE.statKey("os");
    private static final String model = PlayStatConstants.INSTANCE.statKey("model");
    private static final String version = PlayStatConstants.INSTANCE.statKey("version");
    private static final String cdn = PlayStatConstants.INSTANCE.statKey("cdn");
    private static final String cdnip = PlayStatConstants.INSTANCE.statKey("cdnip");
    private static final String downsize = PlayStatConstants.INSTANCE.statKey("downsize");
    private static final String hijackFlag = PlayStatConstants.INSTANCE.statKey("hijackflag");
    private static final String fromPath = PlayStatConstants.INSTANCE.statKey("from");
    private static final String secondBufferOccuredTime = PlayStatConstants.INSTANCE.statKey("secondBufferTime");

    private PlayStatConstants() {
    }

    public static String getContentId() {
        return contentId;
    }

    public static String getContentSubId() {
        return contentSubId;
    }

    public static String getContentExactId() {
        return contentExactId;
    }

    public static String getContentType() {
        return contentType;
    }

    public static String getDurationMs() {
        return durationMs;
    }

    public static String getPlaybackTimeMs() {
        return playbackTimeMs;
    }

    public static String getPlayType() {
        return playType;
    }

    public static String getError() {
        return error;
    }

    public static String getErrorCode() {
        return errorCode;
    }

    public static String getBufferType() {
        return bufferType;
    }

    public static String getSecondBuffer() {
        return secondBuffer;
    }

    public static String getInLimit() {
        return inLimit;
    }

    public static String getPrepareTime() {
        return prepareTime;
    }

    public static String getDownloadRetryCount() {
        return downloadRetryCount;
    }

    public static String getHost() {
        return host;
    }

    public static String getFiletype() {
        return filetype;
    }

    public static String getTrace() {
        return trace;
    }

    public static String getTjreport() {
        return tjreport;
    }

    public static String getTopid() {
        return topid;
    }

    public static String getToptype() {
        return toptype;
    }

    public static String getMusicQuality() {
        return musicQuality;
    }

    public static String getPlaymode() {
        return playmode;
    }

    public static String getVkey() {
        return vkey;
    }

    public static String getOpenUDID() {
        return openUDID;
    }

    public static String getOpenUDID2() {
        return openUDID2;
    }

    public static String getImei() {
        return imei;
    }

    public static String getMcc() {
        return mcc;
    }

    public static String getNettype() {
        return nettype;
    }

    public static String getOs() {
        return os;
    }

    public static String getModel() {
        return model;
    }

    public static String getCdn() {
        return cdn;
    }

    public static String getCdnip() {
        return cdnip;
    }

    public static String getDownsize() {
        return downsize;
    }

    public static String getHijackFlag() {
        return hijackFlag;
    }

    public static String getFromPath() {
        return fromPath;
    }

    public static String getSecondBufferOccuredTime() {
        return secondBufferOccuredTime;
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u000b\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000bj\u0002\b\fj\u0002\b\r\u00a8\u0006\u000e", d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/PlayStatConstants$Errors;",
            "", "statValue", "", "(Ljava/lang/String;II)V", "getStatValue", "()I", "OTHER", "NETWORK", "SYSTEM_PLAYER",
            "QQMUSIC_PLAYER", "VKEY", "MEDIA_MANAGER", "BLOCK", "tme_music_release"})
    public enum Errors {
        OTHER(1),
        NETWORK(2),
        SYSTEM_PLAYER(3),
        QQMUSIC_PLAYER(4),
        VKEY(5),
        MEDIA_MANAGER(6),
        BLOCK(7);

        private final int statValue;

        private Errors(int statValue) {
            this.statValue = statValue;
        }

        public final int getStatValue() {
            return this.statValue;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u0007\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\t\u00a8\u0006\n", d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/PlayStatConstants$PlayType;",
            "", "statValue", "", "(Ljava/lang/String;II)V", "getStatValue", "()I", "LOCAL", "DOWNLOAD", "ONLINE",
            "tme_music_release"})
    public enum PlayType {
        LOCAL(1),
        DOWNLOAD(2),
        ONLINE(4);
        
        private final int statValue;

        private PlayType(int statValue) {
            this.statValue = statValue;
        }

        public final int getStatValue() {
            return this.statValue;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\u0007\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\t\u00a8\u0006\n", d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/PlayStatConstants$BufferType;",
            "", "stateValue", "", "(Ljava/lang/String;II)V", "getStateValue", "()I", "PART", "NONE", "TOTAL",
            "tme_music_release"})
    public enum BufferType {
        PART(1),
        NONE(2),
        TOTAL(3);
        
        private final int stateValue;

        private BufferType(int stateValue) {
            this.stateValue = stateValue;
        }

        public final int getStateValue() {
            return this.stateValue;
        }
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\b\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\n\u00a8\u0006\u000b", d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/audio/statistics/PlayStatConstants$PlayModeType;",
            "", "statValue", "", "(Ljava/lang/String;II)V", "getStatValue", "()I", "LIST_REPEAT", "SONG_REPEAT",
            "LIST_SHUFFLE", "OTHER", "tme_music_release"})
    public enum PlayModeType {
        LIST_REPEAT(1),
        SONG_REPEAT(2),
        LIST_SHUFFLE(3),
        OTHER(4);
        
        private final int statValue;

        private PlayModeType(int statValue) {
            this.statValue = statValue;
        }

        public final int getStatValue() {
            return this.statValue;
        }
    }

    // Maps a song quality type to the value reported in play statistics; -1 if unknown.
    public static int getSongQualityTypesStat(int value) {
        switch (value) {
            case 0:
                return 1;
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 3;
            case 5:
                return 8;
            case 6:
                return 6;
            case 8:
                return 10;
            case 26:
                return 13;
            default:
                return -1;
        }
    }
}
