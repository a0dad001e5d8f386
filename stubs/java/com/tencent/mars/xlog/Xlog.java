// Stands in for the Mars xlog library's Xlog (com.tencent.mars:mars-xlog, native, not served): the
// appender writes plain-text lines, one file a day per name prefix (<prefix>_<yyyyMMdd>.xlog) in
// the log directory given to appenderOpen, at or above the level given there. The public key is
// not used (no compression or encryption); the cache directory is only created.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};

    private static final Object lock = new Object();
    private static int level = LEVEL_NONE;
    private static boolean consoleOpen;
    private static File logDir;
    private static String namePrefix;
    private static String openDay;
    private static Writer writer;

    /**
     * mode and cacheDays are ignored: each line goes straight to the log folder on the calling
     * thread, whereas Mars picks async or sync writing by mode and keeps logs in the cache folder
     * for cacheDays days.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, int cacheDays, String pubkey) {
        synchronized (lock) {
            closeWriter();
            new File(cacheDir).mkdirs();
            Xlog.logDir = new File(logDir);
            Xlog.logDir.mkdirs();
            Xlog.namePrefix = nameprefix;
            Xlog.level = level;
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private static void write(int priority, String tag, String filename, String funcname, int line, int pid, long tid, String log) {
        if (consoleOpen) {
            android.util.Log.println(priority + 2, tag == null ? "" : tag, log == null ? "null" : log);
        }
        synchronized (lock) {
            if (logDir == null || priority < level) {
                return;
            }
            Date now = new Date();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
            try {
                if (writer == null || !day.equals(openDay)) {
                    closeWriter();
                    writer = new FileWriter(new File(logDir, namePrefix + "_" + day + ".xlog"), true);
                    openDay = day;
                }
                writer.write("[" + LEVEL_NAMES[priority] + "]["
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "]["
                        + pid + ", " + tid + "][" + tag + "][" + filename + ", " + funcname + ", " + line + "]["
                        + log + "\n");
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    @Override
    public void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_VERBOSE, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_DEBUG, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_INFO, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_WARNING, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_ERROR, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log) {
        write(LEVEL_FATAL, tag, filename, funcname, line, pid, tid, log);
    }

    @Override
    public int getLogLevel() {
        return level;
    }

    @Override
    public void appenderClose() {
        synchronized (lock) {
            closeWriter();
            logDir = null;
        }
    }

    /**
     * isSync is ignored and the flush always runs on the calling thread; Mars flushes
     * asynchronously when it is false.
     */
    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (lock) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
