/*
 * Exposes one lazily created, process-wide ByteArrayPool, built with 262144 through the
 * holder-class idiom, plus static helpers for borrowing and returning byte buffers.
 */
package com.tencent.blackkey.common.frameworks.caching;

import java.util.Arrays;

/**
 * Cache manager
 */
public class CacheBytesManager {

    private ByteArrayPool mBytePool;

    public ByteArrayPool getBytePool() {
        return mBytePool;
    }

    private CacheBytesManager(int size) {
        mBytePool = new ByteArrayPool(size);
    }

    static class SingletonHolder {
        private static final CacheBytesManager INSTANCE = new CacheBytesManager(262144);

        private SingletonHolder() {
        }
    }

    public static CacheBytesManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A null buffer is ignored; any other array goes back to the shared pool.
     */
    public static void recycle(byte[] buf) {
        if (buf == null) {
            return;
        }
        getInstance().mBytePool.returnBuf(buf);
    }

    /**
     * Zeroes the whole array before returning it, so its contents never depend on earlier use of a
     * pooled buffer.
     */
    public static byte[] getStatic(int size) {
        byte[] buffer = getInstance().mBytePool.getBuf(size);
        Arrays.fill(buffer, (byte) 0);
        return buffer;
    }
}
