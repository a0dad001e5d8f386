/*
 * Plays audio from an HTTP URI through a local buffer file. createDataSource builds a file-backed
 * CacheDataSource whose loader, from SimpleLoaderFactory, downloads the URI into that file, and
 * wraps it so open and read failures are kept. getLoadException later reports a kept failure from
 * the latest wrapper, and onClose deletes the buffer file. Both fields are set only by
 * createDataSource, so getLoadException and onClose have nothing to act on before it runs. The
 * other player callbacks do nothing, and getPlayType always reports ONLINE.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import android.content.Context;
import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.streaming.audio.PlayerControl;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayConfig;
import com.tencent.blackkey.backend.frameworks.stat.PlayStatConstants;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.utils.FileUtils;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

public final class HttpComponent implements PlayerControl.PlayerCallbacks {
    /**
     * The wrapper returned by the latest createDataSource call; null until then, and read by
     * getLoadException.
     */
    private ExceptionAwareDataSource dataSource;
    /**
     * Buffer file assigned in createDataSource after it has been created, and deleted in onClose.
     */
    private File mBufferFile;
    /**
     * Storage from the play config that holds the buffer files; resolved once in the constructor.
     */
    private final Storage cacheStorage;

    @NotNull
    private final Uri uri;

    /**
     * Wraps a data source and remembers the last exception thrown by open() or readAt().
     */
    public static final class ExceptionAwareDataSource implements IDataSource {
        /**
         * Both fields start null and are read directly by HttpComponent.getLoadException; a later
         * failure caught by the same method replaces the earlier one.
         */
        Throwable openException;
        Throwable readException;
        /**
         * Every IDataSource call is passed on to this source.
         */
        private final IDataSource impl;

        @Override
        public void close() throws IOException {
            this.impl.close();
        }

        @NotNull
        @Override
        public AudioFormat.AudioType getAudioType() throws IOException {
            AudioFormat.AudioType audioType = this.impl.getAudioType();
            return audioType;
        }

        @Override
        public long getSize() throws IOException {
            return this.impl.getSize();
        }

        @Override
        public void open() throws IOException {
            try {
                this.impl.open();
            } catch (Throwable e) {
                this.readException = e;
                // Rethrowing a Throwable compiles here because the try block can only throw
                // IOException or unchecked exceptions, which the signature allows.
                throw e;
            }
        }

        @Override
        public int readAt(long position, @Nullable byte[] buffer, int offset, int length) throws IOException {
            try {
                // A successful read passes the byte count through unchanged; only failures are
                // stored before being rethrown.
                return this.impl.readAt(position, buffer, offset, length);
            } catch (Throwable e) {
                this.openException = e;
                throw e;
            }
        }

        public ExceptionAwareDataSource(@NotNull IDataSource impl) {
            this.impl = impl;
        }
    }

    @Override
    public void accept(@NotNull MediaEvent collector) {
    }

    @Override
    public void onClose() {
        // Copied to a local before the null check; if createDataSource never ran or failed before
        // assigning the field, there is nothing to delete, and the result of delete is ignored.
        File file = this.mBufferFile;
        if (file != null) {
            file.delete();
        }
    }

    @Nullable
    @Override
    public IDataSource createDataSource() {
        try {
            StringBuilder sb = new StringBuilder();
            // The name is a fixed prefix plus the URI string's hashCode, so the same URI always
            // maps to the same file, e.g. a hash of 12345 gives http_audio_buffer_file_12345; two
            // URIs with equal hashes share a file.
            sb.append("http_audio_buffer_file_");
            String uriString = this.uri.toString();
            sb.append(uriString.hashCode());
            File bufferFile = this.cacheStorage.getFile(sb.toString());
            File parentFile = bufferFile.getParentFile();
            // Parent directories are made before the file itself is created.
            FileUtils.makeDirs(parentFile);
            // A file left from an earlier session is deleted and recreated empty, so
            // SimpleLoaderFactory sees length 0, reports no cached range, and the download starts
            // from the beginning.
            bufferFile.delete();
            bufferFile.createNewFile();
            this.mBufferFile = bufferFile;
            // The same path is read through the FileDataSource and handed to SimpleLoaderFactory,
            // whose loader writes the download into it.
            FileDataSource fileDataSource = new FileDataSource(bufferFile.getAbsolutePath());
            // A single request for the URI with null headers, from which the loader takes its
            // request.
            Observable<StreamingRequest> observable = Observable.just(new StreamingRequest(this.uri, null));
            ExceptionAwareDataSource exceptionAwareDataSource = new ExceptionAwareDataSource(new CacheDataSource(fileDataSource, new SimpleLoaderFactory(bufferFile, observable)));
            this.dataSource = exceptionAwareDataSource;
            return exceptionAwareDataSource;
        } catch (Throwable e) {
            // Any failure, including a checked IOException from creating the file, is rethrown as
            // is through sneakyThrow, since this override declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    @Nullable
    @Override
    public Throwable getLoadException() {
        // readException is returned if set; otherwise openException, or null when neither is set
        // or no data source exists yet.
        ExceptionAwareDataSource source = this.dataSource;
        Throwable exception = null;
        Throwable loadException = source != null ? source.readException : null;
        if (loadException != null) {
            return loadException;
        }
        ExceptionAwareDataSource latestSource = this.dataSource;
        if (latestSource != null) {
            exception = latestSource.openException;
        }
        return exception;
    }

    @NotNull
    @Override
    public PlayStatConstants.PlayType getPlayType() {
        return PlayStatConstants.PlayType.ONLINE;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Only resolves the buffer storage; nothing is created on disk until createDataSource.
     */
    public HttpComponent(@NotNull Context context, @NotNull Uri uri) {
        this.uri = uri;
        this.cacheStorage = ContextUtilKt.modularContext(context).getConfig(QQMusicAudioPlayConfig.class).getBufferStorage(ContextUtilKt.modularContext(context));
    }

    @Override
    public void releasePower(boolean releasing) {
    }

    @Override
    public void accept(@NotNull FileOperationCallback errorUploadCollector) {
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
