/*
 * Holds one process-wide IjkLog and forwards leveled messages to it, dropping them while none is
 * set.
 */
package tv.danmaku.ijk.media.player;

public class IjkLogConfig {
    private static IjkLog mLogImpl = null;

    private static void log(int level, String tag, String msg) {
        IjkLog logImpl = mLogImpl;
        if (logImpl == null)
            return;

        // Levels up to 2 go to info, 3 to warn, and anything higher to error.
        if (level <= 2)
            logImpl.i(tag, msg);
        else if (level == 3)
            logImpl.w(tag, msg);
        else
            logImpl.e(tag, msg);
    }

    public static void setIjkLog(IjkLog logImpl){
        mLogImpl = logImpl;
    }
}
