package com.tencent.component.song.definition;

/**
 * Bit tests on a song's flags: the "alert" bits (what may be done with the song now) and the
 * "switch" bits (which qualities may be listened to or downloaded, and which need a VIP).
 */
public final class SongFlags {
    public static final int ALERT_PLAYABLE = 2;
    public static final int ALERT_CHORUS = 8192;
    public static final int ALERT_TRY_ONLY = 16384;

    public static final int SWITCH_STANDARD = 1;
    public static final int SWITCH_HQ_PLAY = 1 << 1;
    public static final int SWITCH_SQ_PLAY = 1 << 2;
    public static final int SWITCH_LQ_DOWNLOAD = 1 << 3;
    public static final int SWITCH_HQ_DOWNLOAD = 1 << 4;
    public static final int SWITCH_SQ_DOWNLOAD = 1 << 5;
    public static final int SWITCH_LQ_VIP = 1 << 6;
    public static final int SWITCH_HQ_VIP = 1 << 7;
    public static final int SWITCH_SQ_VIP = 1 << 8;
    private static final int SWITCH_MASK = (1 << 9) - 1;

    private SongFlags() {
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static boolean hasChorusFlag(int alert) {
        return hasFlag(alert, ALERT_CHORUS);
    }

    /** The alert bits that decide whether and how a song plays. */
    public static int switchOf(int alert) {
        return alert & (ALERT_PLAYABLE | ALERT_TRY_ONLY);
    }

    /** The flags of a song switch value as the server sends it. */
    public static int fromSwitch(int songSwitch) {
        return songSwitch & SWITCH_MASK;
    }

    public static boolean isStandard(int flags) {
        return hasFlag(flags, SWITCH_STANDARD);
    }

    public static boolean isHqPlayable(int flags) {
        return hasFlag(flags, SWITCH_HQ_PLAY);
    }

    public static boolean isSqPlayable(int flags) {
        return hasFlag(flags, SWITCH_SQ_PLAY);
    }

    public static boolean isLq(int flags) {
        return hasFlag(flags, SWITCH_LQ_DOWNLOAD);
    }

    public static boolean isHq(int flags) {
        return hasFlag(flags, SWITCH_HQ_DOWNLOAD);
    }

    public static boolean isSq(int flags) {
        return hasFlag(flags, SWITCH_SQ_DOWNLOAD);
    }

    public static boolean isLqVip(int flags) {
        return hasFlag(flags, SWITCH_LQ_VIP);
    }

    public static boolean isHqVip(int flags) {
        return hasFlag(flags, SWITCH_HQ_VIP);
    }

    public static boolean isSqVip(int flags) {
        return hasFlag(flags, SWITCH_SQ_VIP);
    }
}
