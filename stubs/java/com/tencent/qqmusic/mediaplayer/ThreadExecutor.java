// Stands in for the player SDK's decode-thread launcher (ThreadExecutor, not served).
package com.tencent.qqmusic.mediaplayer;

public interface ThreadExecutor {
    void execute(Runnable command, Thread.UncaughtExceptionHandler exceptionHandler);
}
