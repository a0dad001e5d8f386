/*
 * Keeps one shared logger, created lazily, and offers static level-named methods that each pass
 * the message to Logger.writeLog with a numeric level and an optional Throwable.
 */
package com.tencent.wns.client;

import com.tencent.wns.log.Logger;

public class ClientLogger extends Logger
{
    /**
     * Must be volatile for the double-checked locking in getInstance, so a thread that reads a
     * non-null value also sees a fully constructed logger.
     */
    public static volatile ClientLogger instance;

    public static ClientLogger getInstance()
    {
        // The outer check skips the lock once the logger exists; the inner check stops two threads
        // that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (ClientLogger.class)
            {
                if (instance == null)
                    instance = new ClientLogger();
            }
        }

        return instance;
    }

    /**
     * Levels are 1, 2, 4, 8 and 16 for v, d, i, w and e, each a distinct power of two.
     */
    public static final void v(String tag, String msg)
    {
        getInstance().writeLog(1, tag, msg, null);
    }

    public static final void d(String tag, String msg)
    {
        getInstance().writeLog(2, tag, msg, null);
    }

    public static final void i(String tag, String msg)
    {
        getInstance().writeLog(4, tag, msg, null);
    }

    public static final void w(String tag, String msg)
    {
        getInstance().writeLog(8, tag, msg, null);
    }

    public static final void e(String tag, String msg)
    {
        getInstance().writeLog(16, tag, msg, null);
    }

    public static final void e(String tag, String msg, Throwable tr)
    {
        getInstance().writeLog(16, tag, msg, tr);
    }

    /**
     * Public, so more instances can exist besides the one held by getInstance; "app.log" is passed
     * to the Logger base constructor.
     */
    public ClientLogger()
    {
        super(true, "app.log");
    }

}
