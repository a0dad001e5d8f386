/*
 * Plays a locally stored encrypted file by decrypting it into a second local file and reading from
 * that. The base class reads the decrypted file, and its loader factory builds an EfeDecryptLoader
 * that reads the encrypted file and writes into a sink at the decrypted path. Opening opens both
 * files once, then blocks until the first piece has been produced; closing releases them.
 */
package com.tencent.blackkey.backend.frameworks.datasource.efe;

import android.content.Context;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.qqmusic.mediaplayer.b.b_2;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.e_2;
import com.tencent.qqmusic.mediaplayer.upstream.k;

import java.io.IOException;

public final class EfeDataSource extends com.tencent.qqmusic.mediaplayer.upstream.a_2
        implements CompositeMediaSource {
    private final IDataSource encryptedSource;
    private final b_2 decryptSink;
    private final int      firstPieceSize;

    private boolean        opened = false;

    public EfeDataSource(Context context, String encryptedLocalPath,
            String decryptedLocalPath, long firstPieceSize) {
        this(context, new e_2(encryptedLocalPath), new e_2(decryptedLocalPath),
                new com.tencent.qqmusic.mediaplayer.b.a_2(decryptedLocalPath),
                firstPieceSize);
    }

    private EfeDataSource(Context context, IDataSource encryptedSource,
            IDataSource dataSource, b_2 dataSink, long firstPieceSize) {
        // The lambda captures the encrypted source and sink, so every loader the base creates
        // feeds the same decrypted file.
        super(dataSource, (k.a_2) listener -> new EfeDecryptLoader(context, listener,
                encryptedSource, dataSink));
        this.encryptedSource = encryptedSource;
        this.decryptSink = dataSink;
        // Narrowed from long, so the size passed in must fit in an int.
        this.firstPieceSize = (int) firstPieceSize;
        Logger.Companion.i("EfeDataSource",
                "[EfeDataSource] created. encryptedSource = [" + encryptedSource
                        + "]. decryptedSource = [" + dataSource + "]. decryptSink = [" + dataSink
                        + "].");
    }

    @Override
    public void open() throws IOException {
        Logger.Companion.i("EfeDataSource", "[open] enter.");
        boolean justOpened = false;
        if (!opened) {
            // The encrypted source and sink are opened before super.open, so they are ready before
            // the base starts loading. Later calls skip them and also skip the first-piece wait.
            justOpened = opened = true;
            encryptedSource.open();
            decryptSink.open();
        }
        super.open();
        // A failed or interrupted wait throws, but opened stays true, so a retry does not reopen
        // the files or wait again.
        if (justOpened && !waitForFirstPiece()) {
            throw new IOException("first piece not ready");
        }
        Logger.Companion.i("EfeDataSource", "[open] exit.");
    }

    @Override
    public void close() throws IOException {
        Logger.Companion.i("EfeDataSource", "[close] enter.");
        try {
            super.close();
        } finally {
            // Runs even if super.close throws, and the opened flag keeps the file close paired
            // with the single open.
            if (opened) {
                opened = false;
                encryptedSource.close();
                decryptSink.close();
            }
        }
        Logger.Companion.i("EfeDataSource", "[close] exit.");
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
    public String toString() {
        return "(efe)" + encryptedSource.toString();
    }

    private boolean waitForFirstPiece() {
        boolean suc = false;
        try {
            int ts = firstPieceSize;
            Logger.Companion.i("EfeDataSource",
                    "[waitForFirstPiece] wait for first piece: " + ts);
            // f is given the full firstPieceSize and a 60000 limit. An interrupt keeps suc false
            // and restores the thread's interrupt flag.
            suc = f(ts, 60000L);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        } finally {
            Logger.Companion.i("EfeDataSource", "[waitForFirstPiece] done.");
        }
        return suc;
    }
}
