package com.tencent.qqmusicplayerprocess.network.logging;

import com.tencent.blackkey.common.frameworks.caching.ByteArrayPool;

/** The network layer's pool of reusable byte buffers, up to a total of sizeLimit bytes (a ByteArrayPool). */
public final class BufferPool extends ByteArrayPool {
    public BufferPool(int sizeLimit) {
        super(sizeLimit);
    }
}
