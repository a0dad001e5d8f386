/*
 * Buffers log text in two stages. append adds each line to writeBuffer under writeLock. Once that
 * buffer holds at least 8192 characters, its whole content is taken out and handed to
 * appendPending. appendPending adds it to pendingBuffer under mLock and signals bufferNotEmpty,
 * which wakes one thread waiting on that condition. The buffers, locks and condition must be set
 * before use: append returns false while writeBuffer is null, and appendPending drops text while
 * pendingBuffer is null.
 */
package com.tencent.qqmusic.innovation.common.filelog;

import android.text.TextUtils;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件记录
 */

public final class BufferedFileLogWriter {
    private StringBuffer pendingBuffer;// 输出区总buffer
    private static int flushThreshold = 7;
    private StringBuffer writeBuffer;// 缓冲区
    private static long maxFileSize = 10 * 1024 * 1024;

    private ReentrantLock mLock; // 输出区锁
    private ReentrantLock writeLock;// 缓冲区锁
    /**
     * Condition of mLock, signalled each time text is moved into pendingBuffer.
     */
    private Condition bufferNotEmpty;

    /**
     * 追加日志到输出区
     * @param line
     */
    private boolean appendPending(String line) {
        try {
            if (pendingBuffer == null) {
                return true;
            }

            // An empty drain result is dropped without signalling, and the method still reports
            // true.
            if (TextUtils.isEmpty(line)) {
                return true;
            }

            // Condition.signal requires mLock to be held, so it is called inside the locked
            // region.
            mLock.lock();
            try {
                pendingBuffer.append(line);// 追加到输出区
                bufferNotEmpty.signal();
            } catch (Throwable e) {
                LogHelper.errorWithStack("FileOutputNew", " E : ", e);
            } finally {
                mLock.unlock();
            }
        } catch (Throwable e) {
            LogHelper.errorWithStack("FileOutputNew", " E : ", e);
        }
        return true;
    }

    /**
     * 追加日志到缓冲区
     * @param line
     * @return
     */
    public final boolean append(String line) {
        // Stays false if the append itself throws, so the caller can tell the line was not
        // buffered.
        boolean result = false;
        try {
            if (writeBuffer == null) {
                return false;
            }
            writeLock.lock();
            try {
                writeBuffer.append(line);
                result = true;
            } catch (Exception e) {
                LogHelper.logThrowable("FileOutputNew", e);
            } finally {
                writeLock.unlock();
            }
        } catch (Throwable e) {
            LogHelper.errorWithStack("FileOutputNew", " E : ", e);
            return result;
        }
        // The size check runs after writeLock is released, so another thread may drain the buffer
        // first; strLine is then empty and appendPending ignores it. For example, adding 100
        // characters to 8150 gives 8250, and all 8250 are moved in one drain.
        try {
            // 缓冲区长度超过阈值
            if (writeBuffer.length() >= 8192) {
                String strLine = null;
                writeLock.lock();
                try {
                    strLine = writeBuffer.toString();// 获取缓冲内容
                    writeBuffer.delete(0, writeBuffer.length());// 清空缓冲区
                } catch (Exception e) {
                    LogHelper.logThrowable("FileOutputNew", e);
                } finally {
                    writeLock.unlock();
                }
                return appendPending(strLine);// 追加到输出区
            }
            return result;
        } catch (Throwable e) {
            LogHelper.errorWithStack("FileOutputNew", " E : ", e);
        }
        return result;
    }
}
