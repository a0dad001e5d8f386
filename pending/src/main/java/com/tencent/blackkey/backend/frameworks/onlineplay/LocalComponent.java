/*
 * Plays audio from a local URI, choosing a data source by scheme: file paths become a
 * FileDataSource, wrapped in DecryptDataSource for encrypt methods 2 and 3, while content and
 * android.resource URIs become an InputStreamDataSource that reopens the URI through the
 * ContentResolver. Before returning a source it writes the content length to the shared
 * PlayerControl and sends it two messages, so the player sees those lengths only after
 * createDataSource succeeds. Play type is ONLINE for paths the cache song manager recognizes and
 * DOWNLOAD otherwise. Pause and completion ask PlayerControl to refresh its state.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.streaming.audio.PlayerControl;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayConfig;
import com.tencent.blackkey.backend.frameworks.cache.CacheSongManager;
import com.tencent.blackkey.backend.frameworks.stat.PlayStatConstants;
import com.tencent.blackkey.common.frameworks.moduler.Config;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.IoUtils;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.file.FileOperation;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.FileDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.InputStreamDataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 从Local播放音频的组件
 */

@Config(QQMusicAudioPlayConfig.class)
final public class LocalComponent implements PlayerControl.PlayerCallbacks {

    /**
     * Shared with the player; this component writes its length fields and sends it messages.
     */
    private final PlayerControl playerControl;
    @NotNull
    private final Uri uri;
    @NotNull
    private final Context context;
    /**
     * Chooses how a file URI is read in createDataSource; values other than 0, 2 and 3 make it
     * throw.
     */
    private final int encryptMethod;

    public LocalComponent(@NotNull PlayerControl playerControl, @NotNull Uri uri, @NotNull Context context, int encryptMethod) {
        this.playerControl = playerControl;
        this.uri = uri;
        this.context = context;
        this.encryptMethod = encryptMethod;
    }

    @Nullable
    @Override
    public Throwable getLoadException() {
        // Always null: this component keeps no failure, and createDataSource reports problems by
        // throwing.
        return null;
    }

    @NotNull
    @Override
    public PlayStatConstants.PlayType getPlayType() {
        IModularContext modularContext = ContextUtilKt.modularContext(context);
        String filePath = this.uri.getPath();
        // Only paths the cache song manager recognizes count as ONLINE; every other path reports
        // DOWNLOAD.
        boolean isCacheSong = modularContext.getManager(CacheSongManager.class).isCachePath(filePath);
        if (isCacheSong) {
            return PlayStatConstants.PlayType.ONLINE;
        } else {
            // the result does not change the play type
            modularContext.getConfig(QQMusicAudioPlayConfig.class).isDownloadFile(filePath);
        }
        return PlayStatConstants.PlayType.DOWNLOAD;
    }

    @Override
    public void releasePower(boolean releasing) {

    }

    @Override
    public void onPause() {
        // Pause and completion both ask PlayerControl to refresh its state; the other callbacks do
        // nothing.
        playerControl.refreshState();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCompleted() {
        playerControl.refreshState();
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void accept(@NotNull MediaEvent collector) {
        // Reports the buffer type as TOTAL for every local source, whatever its scheme.
        collector.putInt(PlayStatConstants.getBufferType(), PlayStatConstants.BufferType.TOTAL.getStateValue());
    }

    @Override
    public void accept(@NotNull FileOperationCallback errorUploadCollector) {
        String scheme = uri.getScheme();
        // Reports a file operation only when PlayerControl allows local playback and the URI is a
        // file path, with scheme file or none; content URIs report nothing.
        if (playerControl.isLocalAllowed() && (scheme == null || "file".equals(scheme))) {
            errorUploadCollector.onOperation(new FileOperation(uri.getPath(), 3));
        }
    }

    @Nullable
    @Override
    public IDataSource createDataSource() throws DataSourceException {
        String scheme = uri.getScheme();
        // A missing scheme is read as a plain file path, e.g. /music/a.mp3 parses with no scheme
        // and takes the file branch.
        if (scheme == null) {
            scheme = "file";
        }

        switch (scheme) {
            case "file": {
                String path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    throw new DataSourceException(-1, "path is empty", null);
                }
                File file = new File(path);
                // File.length() returns 0 for a missing file, so a missing file and an empty file
                // both fail this check.
                long contentLength = file.length();
                if (contentLength <= 0) {
                    throw new DataSourceException(-1, "file is no valid: " + path, null);
                }
                // The file size serves as both the content length and the total length.
                playerControl.contentLength = contentLength;
                playerControl.totalLength = contentLength;
                playerControl.sendMessage(7, null);
                playerControl.sendMessage(4, null);
                // 0: plain file, 1: unsupported, 2 and 3: encrypted file
                switch (encryptMethod) {
                    case 1:
                        throw new DataSourceException(-1, "unsupported encrypt method: " + encryptMethod, null);
                    case 2:
                    case 3: {
                        return new DecryptDataSource(new FileDataSource(path));
                    }
                    case 0:
                        return new FileDataSource(path);
                    default:
                        throw new DataSourceException(-1, "unknown encrypt method: " + encryptMethod, null);
                }
            }
            // android.resource URIs fall into the content branch and are opened through the
            // ContentResolver in the same way.
            case "android.resource": {
                // fall through
            }
            case "content": {
                return createInputStreamSource(uri, context.getContentResolver());
            }
            default:
                // Any other scheme, such as http, is rejected here.
                throw new DataSourceException(-1, "unsupported scheme: " + scheme, null);
        }
    }

    /**
     * Opens the stream once only to measure it, closes it, and returns a source that reopens the
     * URI when needed, so the resolver has to yield the same bytes each time.
     */
    private IDataSource createInputStreamSource(Uri uri, ContentResolver resolver) throws DataSourceException {
        Logger.Companion.i("LocalPlayComponent", "[createDataSource] create InputStreamDataSource for uri: " + uri);
        InputStream input = null;
        try {
            // A null stream becomes an IOException, so the catch below wraps it like any other
            // open failure.
            input = resolver.openInputStream(uri);
            if (input == null) {
                throw new IOException("openInputStream returns no thing!");
            }
            // The stream is read to its end, and the number of bytes read is taken as the content
            // length here.
            long length = 0;
            // Counts the bytes in chunks of up to 8192; e.g. a 20000-byte stream could read 8192,
            // 8192 and 3616 before -1, giving a length of 20000.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                length += read;
            }
            playerControl.contentLength = length;
            playerControl.totalLength = length;
        } catch (IOException e) {
            throw new DataSourceException(-1, "can't create inputstream!", e);
        } finally {
            // The measuring stream is closed on every path, including after a failed read.
            IoUtils.closeQuietly(input);
        }
        // The messages go out only after the lengths are set, and only when measuring succeeded,
        // since failures throw above.
        playerControl.sendMessage(7, null);
        playerControl.sendMessage(4, null);
        return new InputStreamDataSource(new InputStreamDataSource.StreamProvider() {
            @Override
            public InputStream openStream() throws IOException {
                // Each call opens a fresh stream from the captured resolver and uri.
                return resolver.openInputStream(uri);
            }

            @Override
            public String toString() {
                // Describes the provider by its URI.
                return "(uri)" + uri.toString();
            }
        });
    }
}
