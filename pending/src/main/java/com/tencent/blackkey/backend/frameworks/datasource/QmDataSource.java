/*
 * Wraps a local song file as a player data source, either reading it directly or through a
 * decrypting wrapper, and delegates loading of the rest to the base class and the loader made by
 * the factory. Opening registers the instance with the network observer and blocks until the first
 * needed offset is available. Network reconnection triggers a continue check that first confirms
 * the network is available. Size and reads are clamped against what the base class reports, with
 * the local file length and a fallback size used while the real size is unknown.
 */
package com.tencent.blackkey.backend.frameworks.datasource;

import com.tencent.blackkey.app.NetworkUtils;
import com.tencent.blackkey.backend.frameworks.onlineplay.DecryptDataSource;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.blackkey.media.file.listener.ProgressListener;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.a_2;
import com.tencent.qqmusic.mediaplayer.upstream.c_2;
import com.tencent.qqmusic.mediaplayer.upstream.e_2;
import com.tencent.qqmusic.mediaplayer.upstream.k;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;

import java.io.File;
import java.io.IOException;

public class QmDataSource extends a_2 implements CompositeMediaSource, NetworkChangeInterface {
    private final File file;
    private final int firstPieceOffset;
    private final long localLength;
    private final long fallbackSize;
    private boolean opened;

    /**
     * Static because it runs inside the super(...) argument, before any field exists. Methods 0, 2
     * and 3 open the file by absolute path, and 2 and 3 also wrap it in DecryptDataSource. Method
     * 1 and any other value throw c_2 with code -1, so the constructor fails.
     */
    private static IDataSource createSource(File file, int encryptMethod) throws c_2 {
        if (encryptMethod == 0) {
            return new e_2(file.getAbsolutePath());
        } else if (encryptMethod == 1) {
            throw new c_2(-1, "unsupported encrypt method: " + encryptMethod, null);
        } else if (encryptMethod == 2 || encryptMethod == 3) {
            return new DecryptDataSource(
                    new e_2(file.getAbsolutePath()));
        } else {
            throw new c_2(-1, "unknown encrypt method: " + encryptMethod, null);
        }
    }

    public QmDataSource(File file, k.a_2 factory, int encryptMethod,
            int firstPieceOffset, long fallbackSize) throws c_2 {
        super(createSource(file, encryptMethod), factory);
        this.file = file;
        this.firstPieceOffset = firstPieceOffset;
        if (file.length() > 0) {
            Logger.Companion.i("QMDataSource", "[QMDataSource] use first piece: %s, size: %d",
                    file.getAbsolutePath(), file.length());
            // The base field and localLength both get the bytes already on disk. An empty or
            // missing file leaves both at 0, so waitForFirstPiece can only skip waiting when
            // firstPieceOffset is 0 or negative.
            cSO = this.localLength = file.length();
        } else {
            cSO = 0L;
            this.localLength = 0L;
        }
        this.fallbackSize = fallbackSize;
    }

    @Override
    public void open() throws IOException {
        // super.open runs on every call, but registration and the first-piece wait happen only on
        // the first call, so reopening never registers twice.
        super.open();
        if (!opened) {
            opened = true;
            NetworkUtils.mNetworkObserver.register(this);
            if (!waitForFirstPiece()) {
                throw new IOException("first piece not available: " + firstPieceOffset);
            }
        }
    }

    @Override
    public long getSize() throws IOException {
        long size = super.getSize();
        // When the base reports 0 or less, the larger of the local length and the fallback is
        // used, e.g. file 1000, fallback 5000 gives 5000.
        return size > 0 ? size : Math.max(file.length(), fallbackSize);
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        long actualSize = super.getSize();
        // Only applies once a positive size is known, and returning -1 reports end of data instead
        // of reading past it.
        if (actualSize > 0 && position >= actualSize) {
            Logger.Companion.w("QMDataSource",
                    "[readAt] read position exceeds actual size! pos: %d, size: %d, actualSize: %d",
                    position, size, actualSize);
            return -1;
        }
        return super.readAt(position, buffer, offset, size);
    }

    /**
     * Forwarded only when the base field implements the listener interface, otherwise silently
     * ignored.
     */
    public final void seek(long offset) {
        if (cSS instanceof ProgressListener) {
            ((ProgressListener) cSS).seek(offset);
        }
    }

    @Override
    public final void onEvent(MediaEvent listener) {
        if (cSS instanceof CompositeMediaSource) {
            ((CompositeMediaSource) cSS).onEvent(listener);
        }
    }

    @Override
    public final void fillInfo(FileOperationCallback l) {
        if (cSS instanceof CompositeMediaSource) {
            ((CompositeMediaSource) cSS).fillInfo(l);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            // The opened flag pairs this unRegister with the single register in open, and the
            // finally block runs it even if super.close throws.
            if (opened) {
                opened = false;
                NetworkUtils.mNetworkObserver.unRegister(this);
            }
        }
    }

    @Override
    public String toString() {
        return "(qm)" + file.getAbsolutePath();
    }

    @Override
    public void onConnectWiFi() {
        Ia();
    }

    @Override
    public void onConnectMobile() {
        Ia();
    }

    @Override
    public void onDisconnect() {
        Logger.Companion.i("QMDataSource", "[onNetworkDisconnect] network disconnected!");
    }

    @Override
    public final long Ib() {
        // 60000 milliseconds, the same limit waitForFirstPiece passes to f.
        return 60 * 1000;
    }

    @Override
    public final synchronized boolean Ia() {
        // With no network the base Ia is never called, so both connect callbacks become no-ops
        // until a network is present.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.Companion.w("QMDataSource",
                    "[continueLoadIfNeeded] network check failed. do not continue!");
            return false;
        }
        return super.Ia();
    }

    private boolean waitForFirstPiece() {
        boolean suc = false;
        try {
            Logger.Companion.i("QMDataSource", "[waitForFirstPiece] wait for first piece: "
                    + firstPieceOffset);
            // Short-circuits when the offset is already on disk, e.g. offset 4096 with 10000 local
            // bytes needs no wait; otherwise f decides, with a 60000 limit.
            if (firstPieceOffset <= localLength || f(firstPieceOffset, 60000L)) {
                suc = true;
            }
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag and leaves suc false, so open throws IOException.
            Thread.currentThread().interrupt();
        } finally {
            Logger.Companion.i("QMDataSource", "[waitForFirstPiece] done.");
        }
        return suc;
    }
}
