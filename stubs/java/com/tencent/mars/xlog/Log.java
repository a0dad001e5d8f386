// Stands in for the Mars xlog library's Log (com.tencent.mars:mars-xlog, native, not served): only
// its LogImp interface, which Xlog implements.
package com.tencent.mars.xlog;

/**
 * Only the interface here; Mars's Log also has setLogImp and static log calls forwarding to it.
 */
public class Log {
    public interface LogImp {
        void logV(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logF(String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);
    }
}
