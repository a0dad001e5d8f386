/*
 * Keeps the bytes of a ByteArrayOutputStream in arrays borrowed from a BufferPool, starting at no
 * fewer than 256 bytes. Each write first ensures room, swapping in a bigger pool array and handing
 * the old one back; close returns the current array and drops its reference.
 */
package com.tencent.qqmusicplayerprocess.network.logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PooledByteArrayOutputStream extends ByteArrayOutputStream {

	private final BufferPool bufferPool;

	public PooledByteArrayOutputStream(BufferPool bufferPool, int initialSize) {
		this.bufferPool = bufferPool;

		buf = bufferPool.getBuf(Math.max(initialSize, 256));
	}

	@Override
	public final void close() throws IOException {
		bufferPool.returnBuf(buf);

		buf = null;

		super.close();
	}

	@Override
	public final void finalize() {
		bufferPool.returnBuf(buf);
	}

	// Swaps in a larger pooled buffer when i more bytes would not fit
	private void expand(int i) {
        if (count + i <= buf.length) {
            return;
        }

        // Requests double the needed size, so count 200 plus 100 more bytes asks for 600.
        byte[] newbuf = bufferPool.getBuf((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);

        bufferPool.returnBuf(buf);

        buf = newbuf;
    }

    @Override
    public final synchronized void write(byte[] b, int off, int len) {
        expand(len);
        super.write(b, off, len);
    }

    @Override
    public final synchronized void write(int b) {
        expand(1);
        super.write(b);
    }
}
