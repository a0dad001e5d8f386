package com.tencent.base.dalvik;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import lib.base.dalvik.crack.LinearAllocLogger;
import lib.base.dalvik.crack.ResizeResult;

/**
 * The log is stored in the {@link #logBuffer}, or you can add a {@link #logger} to output the log.
 */
public class LinearAllocCrack {

    public static final String TAG = "LinearAllocCracker";
    public static StringBuilder logBuffer = new StringBuilder();
    public static LinearAllocLogger logger;
    public static boolean loaded = false;
    public static final int SIZE_5MB = 5 * 1024 * 1024;
    public static final int SIZE_8MB = 8 * 1024 * 1024;
    public static final int PAGE_SIZE = 4096;
    public static final String CRACKING_STATE = "cracking";

    public static final String LINEAR_ALLOC_NAME = "dalvik-LinearAlloc";
    public static final String HEAP_NAME = "[heap]";

    /**
     * load the native library
     *
     * @return whether the library is loaded
     */
    public static boolean loadNativeLibrary() {
        // Throwable is caught because a failed load raises UnsatisfiedLinkError, which is an Error
        // rather than an Exception.
        try {
            System.loadLibrary("dalvik_lac");
            loaded = true;
        } catch (Throwable t) {
            logError("cannot load the library: " + t.toString() + '\n' + Log.getStackTraceString(t));
            loaded = false;
        }
        return loaded;
    }

    /**
     * whether a non-empty path points to a missing file
     *
     * @return if true the file is missing
     */
    public static boolean isMissingFile(String path) {
        // An empty path counts as not missing, so it returns false.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return !new File(path).exists();
    }

    /**
     * create the file of a non-empty path
     *
     * @return false if the path is empty or the creation failed
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // The result of createNewFile is ignored, so an already existing file also yields true.
        try {
            file.createNewFile();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * path of a file inside the app's files directory
     */
    public static String getFilePath(Context context, String name) {
        File filesDir = context.getFilesDir();
        return filesDir.getAbsolutePath() + File.separator + name;
    }

    /**
     * resize the LinearAlloc with 8MB size
     */
    public static ResizeResult.Status resizeLinearAlloc(Context context) {
        return LinearAllocCrack.resizeLinearAlloc(LinearAllocCrack.SIZE_8MB, context);
    }

    /**
     * logs that no resize is needed and reports {@link ResizeResult.Status#SUCCESS_NO_NEED}
     */
    public static ResizeResult.Status resizeLinearAlloc(int expectSize, Context context) {
        logError("no need to resize LinearAlloc on Android " + Build.VERSION.RELEASE);
        return ResizeResult.Status.SUCCESS_NO_NEED;
    }

    /**
     * configure the logger
     */
    public static void setLogger(LinearAllocLogger newLogger) {
        synchronized (LinearAllocCrack.class) {
            logger = newLogger;
        }
    }

    /**
     * drop the buffered log
     */
    public static void clearLog() {
        // After clearing, the next log call starts a fresh buffer, and getLog returns "" until
        // then.
        synchronized (LinearAllocCrack.class) {
            if (logBuffer != null) {
                logBuffer = null;
            }
        }
    }

    /**
     * query all logs
     */
    public static String getLog() {
        synchronized (LinearAllocCrack.class) {
            if (logBuffer == null) {
                return "";
            }
            return logBuffer.toString();
        }
    }

    public static void logInfo(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void logError(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        // Logger and buffer are read and replaced under the class lock, shared with setLogger,
        // clearLog and getLog. A set logger replaces logcat output, but the message is buffered
        // either way. The priority is written as its integer value.
        synchronized (LinearAllocCrack.class) {
            if (logger != null) {
                logger.log(priority, tag, msg, null);
            } else {
                Log.println(priority, tag, msg);
            }
            if (logBuffer == null) {
                logBuffer = new StringBuilder();
            }
            logBuffer.append(priority).append(" [").append(tag).append("] ").append(msg).append('\n');
        }
    }

    /**
     * Callable only after loadNativeLibrary has returned true, otherwise the call throws
     * UnsatisfiedLinkError.
     */
    public static native int nativeResizeLinearAlloc(long allocSpaceStart, long allocSpaceEnd,
            long linearAllocOffset, int expectSize);

}
