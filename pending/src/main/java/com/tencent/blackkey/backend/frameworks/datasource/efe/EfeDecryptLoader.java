/*
 * Decrypts an encrypted local file on a dedicated thread and writes the result into a sink,
 * reporting progress, errors and completion to the listener. The caller prepares it to record the
 * source size, starts it once, and may shut it down, which joins the thread. The worker reads 200
 * KiB chunks sequentially. While under 5 MiB have been processed, it XORs bytes with the device
 * UUID on alternate passes over the key. Every chunk is written at the same offset it was read
 * from.
 */
package com.tencent.blackkey.backend.frameworks.datasource.efe;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.caching.CacheBytesManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.qqmusic.mediaplayer.b.b_2;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.k;
import com.tencent.qqmusic.mediaplayer.upstream.l;
import com.tencent.qqmusic.mediaplayer.upstream.m;

import java.io.IOException;

final class EfeDecryptLoader implements CompositeMediaSource, k, Runnable {
    private final Context context;
    private final k.b_2 listener;
    private final IDataSource source;
    private final b_2 sink;
    private final Thread thread;
    private volatile boolean stopRequested;
    private boolean isLoading;
    private long sourceSize;
    private String uuid;

    EfeDecryptLoader(Context context, k.b_2 listener, IDataSource source, b_2 sink) {
        this.context = context;
        this.listener = listener;
        this.source = source;
        this.sink = sink;
        // One thread per loader and a Thread can be started only once, so this loader runs at most
        // one pass.
        this.thread = new Thread(this, "Decrypt");
        this.thread.setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public final void prepare() throws IOException {
        this.sourceSize = source.getSize();
    }

    @Override
    public final boolean Hn() {
        return isLoading;
    }

    @Override
    public final void Ho() {
        // Never pause until finish.
        listener.bz(false);
    }

    @Override
    public final void a(com.tencent.qqmusic.mediaplayer.upstream.b_2 callback) {
        // Call the start method twice will cause IllegalStateException.
        if (thread.getState() != Thread.State.NEW) {
            return;
        }
        // Set before start so Hn already reads true while the thread spins up.
        isLoading = true;
        thread.start();
    }

    @Override
    public final void shutdown() throws InterruptedException {
        // Stop is only checked between chunks, so join waits for the current read and write to
        // finish.
        stopRequested = true;
        thread.join();
        isLoading = false;
    }

    @Override
    public final long HP() {
        return sourceSize;
    }

    @Override
    public final void run() {
        int parity = 0;
        int c = 0;
        long writePos = 0;
        long readPos = 0;
        int decryptLen = 0;
        long startTime = System.currentTimeMillis();
        Logger.Companion.i("EfeDecryptLoader", "[run] enter.");
        uuid = ContextUtilKt.modularContext(context)
                .getManager(DeviceInfoManager.class).getUuid();
        final byte[] cypher = uuid.getBytes();
        final int BUFFER_SIZE = 200 * 1024;
        // The loop reads buf.length bytes, the size of the pooled buffer, and the finally block
        // returns it to the pool.
        final byte[] buf = CacheBytesManager.getInstance().getBytePool().getBuf(BUFFER_SIZE);
        try {
            while (!stopRequested) {
                final int r;
                // do read from source
                r = source.readAt(readPos, buf, 0, buf.length);
                // -1 means end of data and exits normally. Any other negative value throws m,
                // which the catch reports to the listener.
                if (r < 0) {
                    if (r == -1) {
                        Logger.Companion.i("EfeDecryptLoader", "[run] end of stream");
                    } else {
                        throw new m("failed to read from source: " + r, "");
                    }
                    break;
                } else if (r == 0) {
                    Logger.Companion.i("EfeDecryptLoader", "[run] read nothing");
                    break;
                }

                int readCount = r;
                readPos += readCount;
                // within the first 5 MiB, XOR with the uuid bytes on every other pass over the key
                if (decryptLen < 5 * 1024 * 1024) {
                    // Key index c and parity persist across chunks, so the pattern continues over
                    // chunk boundaries. With a 4-byte key, bytes 0-3 are XORed, 4-7 untouched,
                    // 8-11 XORed, and so on.
                    for (int i = 0; i < r; i++) {
                        if (parity == 0) {
                            buf[i] = (byte) (buf[i] ^ cypher[c]);
                        }
                        c++;
                        if (c == cypher.length) {
                            c = 0;
                            parity++;
                            parity %= 2;
                        }
                    }
                }
                // The 5 MiB check is made per chunk, so a chunk that starts below the limit is
                // transformed in full. If every read fills 204800 bytes, 26 chunks (5324800 bytes)
                // are transformed.
                decryptLen += r;
                final long currentWrite = writePos;
                int w = sink.a(currentWrite, buf, 0, r);
                // A negative or short write throws l, so a partially written chunk ends the run
                // instead of skipping data.
                if (w < 0) {
                    throw new l("failed to write to sink: " + w);
                } else if (w < readCount) {
                    throw new l("not all data bas been written. expect: " + readCount
                            + ", actual: " + w);
                } else {
                    writePos += w;
                }
                // Reports the written range as start and end, e.g. after the first full chunk, 0
                // and 204800.
                listener.i(writePos - w, writePos);
            }
        } catch (IOException e) {
            Logger.Companion.e("EfeDecryptLoader", "[run] io error!", e);
            listener.b(e);
        } catch (Exception e) {
            Logger.Companion.e("EfeDecryptLoader", "[run] error!", e);
            listener.b(new IOException("failed to decrypt!", e));
        } finally {
            Logger.Companion.i("EfeDecryptLoader", "[run] exit. cost: " + (System.currentTimeMillis() - startTime)
                    + ", totalWrite: " + writePos);
            // Runs on every exit path: clears the loading flag, returns the buffer and signals
            // completion through Id.
            isLoading = false;
            CacheBytesManager.getInstance().getBytePool().returnBuf(buf);
            listener.Id();
        }
    }

    @Override
    public final void fillInfo(FileOperationCallback l) {
        // uuid is set only when run starts, so before that the string "null" is stored.
        l.putString("uuid", uuid == null ? "null" : uuid);
    }

    @Override
    public final void onEvent(MediaEvent e) {

    }
}
