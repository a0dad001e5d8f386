/*
 * Plays a local file through a streaming data source that fills a temp file in the app's buffer
 * storage, and reports that source's progress back to a PlayerControl. The constructor only
 * resolves the buffer storage. createDataSource must run first: it sets decryptFilePath, prepares
 * an empty temp file and builds an EfeDataSource with this object as its listener. The listener
 * callbacks then pass buffering and position changes to playerControl. addOperations reports the
 * files in use, and onRelease deletes the temp file when decrypt is disabled and detaches the
 * listener.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.streaming.audio.PlayerControl;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.datasource.efe.EfeDataSource;
import com.tencent.blackkey.backend.frameworks.stat.PlayStatConstants;
import com.tencent.blackkey.common.frameworks.moduler.Config;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.RandomUtil;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperation;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingDataSource;

import java.io.File;
import java.io.IOException;

/**
 * Plays originalFile through an EfeDataSource that writes decrypted data into a temp file under
 * the buffer storage.
 */
@Config(QQMusicAudioPlayConfig.class)
public final class StreamingSongSource implements PlayerControl.SourceCallbacks, StreamingDataSource.Listener {

    private final Context context;

    private final PlayerControl playerControl;

    private final MediaRequest playArgs;

    /**
     * Buffer storage from QQMusicAudioPlayConfig, resolved once in the constructor and used to
     * place each temp file.
     */
    private final Storage cacheDirectory;

    private final File originalFile;

    /**
     * Stays null until createDataSource runs, so onRelease and addOperations check it before use.
     */
    private String decryptFilePath;

    /**
     * Also null until createDataSource runs; while non-null, it holds this object as its listener
     * until onRelease clears it.
     */
    private StreamingDataSource dataSource;

    /**
     * The storage lookup goes through the modular context built from the Android context, so the
     * config must be registered there before construction.
     */
    public StreamingSongSource(Context context, PlayerControl playerControl, MediaRequest playArgs, File originalFile) {
        this.context = context;
        this.playerControl = playerControl;
        this.playArgs = playArgs;
        this.originalFile = originalFile;
        IModularContext modularContext = ContextUtilKt.modularContext(context);
        cacheDirectory = modularContext.getConfig(QQMusicAudioPlayConfig.class).getBufferStorage(modularContext);
    }

    /**
     * Preparing starts playback straight away, the same as onPlay.
     */
    @Override
    public void onPrepare() {
        playerControl.play();
    }

    @Override
    public void onPlay() {
        playerControl.play();
    }

    @Override
    public void onPause() {
        playerControl.pause();
    }

    /**
     * Stopping only pauses playerControl; the data source and temp file are kept until onRelease.
     */
    @Override
    public void onStop() {
        playerControl.pause();
    }

    /**
     * The temp file is deleted only when decrypt is disabled. When it is enabled, the file is kept
     * and addOperations reports it instead.
     */
    @Override
    public void onRelease() {
        if (!playerControl.isDecryptEnabled() && decryptFilePath != null) {
            if (!new File(decryptFilePath).delete()) {
                Logger.INSTANCE.w("EfePlayComponent", "[handleBufferFile] failed to delete decrypt file: " + decryptFilePath);
            }
        }
        // Detaching the listener stops the data source from calling back into a released source.
        if (dataSource != null) {
            dataSource.listener = null;
        }
    }

    /**
     * Forwards the event to the data source only if it also implements CompositeMediaSource, then
     * always tags the event with the TOTAL buffer type.
     */
    @Override
    public void handleEvent(MediaEvent mediaEvent) {
        if (dataSource instanceof CompositeMediaSource) {
            ((CompositeMediaSource) dataSource).handleEvent(mediaEvent);
        }
        PlayStatConstants playStatConstants = PlayStatConstants.INSTANCE;
        mediaEvent.putInt(PlayStatConstants.getBufferType(), PlayStatConstants.BufferType.TOTAL.getStateValue());
    }

    @Override
    public void addOperations(FileOperationCallback handler) {
        // The original file is always reported. The decrypt file is reported only when decrypt is
        // enabled and createDataSource has already set its path.
        handler.onOperation(new FileOperation(originalFile.getAbsolutePath(), 6));
        if (playerControl.isDecryptEnabled() && decryptFilePath != null) {
            handler.onOperation(new FileOperation(decryptFilePath, 6));
        }
        if (dataSource instanceof CompositeMediaSource) {
            ((CompositeMediaSource) dataSource).addOperations(handler);
        }
    }

    /**
     * Each call makes a new temp file and data source and replaces the previous path and source.
     * Each failure becomes a DataSourceException with code -1.
     */
    @Override
    public IDataSource createDataSource() throws DataSourceException {
        // The extra args give the base name for the temp file, so a request without them cannot be
        // played.
        QQMusicStreamingExtraArgs extra = playArgs.getExtra(QQMusicStreamingExtraArgs.class);
        if (extra == null) {
            throw new DataSourceException(-1, "QQMusicStreamingExtraArgs not found!", null);
        }
        // The random suffix keeps sources for the same fileName apart, for example "song" plus
        // 4217 gives "song4217".
        String tmpFileName = extra.fileName + RandomUtil.randomInt(0, 10000);
        File file = cacheDirectory.getFile(tmpFileName);
        // The path is recorded before the file exists, so if a later step throws, onRelease can
        // still try to delete it.
        decryptFilePath = file.getAbsolutePath();
        // getParentFile can be null for a bare name; in that case no directory is created.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            if(!dir.mkdirs()) {
                throw new DataSourceException(-1, "failed to mkdirs: " + dir, null);
            }
        }
        // An old file is deleted so the data source starts with an empty file. Each failure
        // becomes a DataSourceException with code -1.
        if (file.exists() && !file.delete()) {
            throw new DataSourceException(-1, "failed to delete exist file: " + file, null);
        }
        try {
            // A false result, meaning the file already exists, is treated like an IO failure.
            if (!file.createNewFile()) {
                throw new IOException("return false");
            }
        } catch (IOException e) {
            throw new DataSourceException(-1, "failed to create decrypt tmp file at: " + decryptFilePath, e);
        }
        IModularContext modularContext = ContextUtilKt.modularContext(context);
        // The first-piece handler comes from the same config and request, and its minimum size is
        // passed on to the EfeDataSource.
        AudioFirstPieceHandler audioFirstPieceHandler = modularContext.getConfig(QQMusicAudioPlayConfig.class).createFirstPieceHandler(modularContext, playArgs);
        dataSource = new EfeDataSource(context, originalFile.getAbsolutePath(), decryptFilePath, audioFirstPieceHandler.getMinSize());
        // Registering this object routes the source's buffer, position and cache callbacks to the
        // methods below.
        dataSource.listener = this;
        Logger.INSTANCE.i("EfePlayComponent", "[createDataSource] create EfeDataSource for path: " + originalFile);
        return dataSource;
    }

    /**
     * Buffer start and end are passed on as two separate event codes, with no payload.
     */
    @Override
    public void onBufferStart() {
        playerControl.sendEvent(1, null);
    }

    @Override
    public void onBufferEnd() {
        playerControl.sendEvent(2, null);
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void onComplete() {
    }

    /**
     * Always reports no error, whatever the data source has done.
     */
    @Override
    public Throwable getError() {
        return null;
    }

    /**
     * Called by the data source as it plays. Both values are copied as given, with no check.
     */
    @Override
    public void updatePosition(long position, long duration) {
        // Position and duration are set before the event, so listeners read the new values.
        playerControl.position = position;
        playerControl.duration = duration;
        playerControl.sendEvent(7, null);
    }

    @Override
    public void onBufferUpdate() {

    }

    @Override
    public void setBuffering(boolean b) {
    }

    @Override
    public void onCacheUpdate(long pos, long totalSize) {
    }

    @Override
    public void onCacheProgress(long pos, long totalSize) {
    }

    /**
     * Always reports the stream as ONLINE, even though the source reads a local file.
     */
    @Override
    public PlayStatConstants.StreamType getStreamType() {
        return PlayStatConstants.StreamType.ONLINE;
    }

    /**
     * Always returns -1L for any IOException, whatever its cause.
     */
    @Override
    public long onRetryError(IOException ioException) {
        return -1L;
    }
}
