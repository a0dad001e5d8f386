/*
 * Wraps a loader built by the injected factory, forwarding every loading call to whichever loader
 * is current. It routes that loader's callbacks through an inner relay that watches load errors.
 * When an error is caused by an HTTP read failure other than result state -12, the relay
 * invalidates the vkey cache once on status 403. It then asks the CDN manager for a priority, and
 * on 0 builds a fresh streaming request and swaps in a newly prepared loader. The original error
 * is always passed on to the caller's listener afterward.
 */
package com.tencent.blackkey.backend.frameworks.datasource;

import android.content.Context;
import android.net.Uri;

import c.a.r;

import com.tencent.blackkey.backend.frameworks.streaming.audio.source.QQMusicSourceRegistry;
import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.media.file.CompositeMediaSource;
import com.tencent.blackkey.media.file.FileOperationCallback;
import com.tencent.blackkey.media.file.MediaEvent;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.file.error.HttpReadException;
import com.tencent.blackkey.media.file.error.MediaSourceException;
import com.tencent.blackkey.media.file.listener.ProgressListener;
import com.tencent.qqmusic.mediaplayer.upstream.k;
import com.tencent.qqmusic.mediaplayer.upstream.n;

import java.io.IOException;

public final class SongLoader implements CompositeMediaSource, ProgressListener, k {

    final ICdnManager cdnManager;
    final ISongUrlManager vkeyCache;
    final UriChangeListener uriListener;
    final MediaRequest request;
    final LoaderErrorRelay listenerRelay;
    /**
     * Set on the first 403, so the vkey cache for a URL is invalidated at most once per SongLoader
     * no matter how many 403s follow.
     */
    boolean vkeyInvalidated;
    final LoaderFactory loaderFactory;
    /**
     * Not final: the relay replaces it after a CDN change, and all delegating methods then act on
     * the replacement.
     */
    k loader;
    private final SongLoaderConfig config;

    public SongLoader(Context context, MediaRequest request,
            r<n> streamingRequests,
            k.b_2 listener,
            LoaderFactory loaderFactory,
            UriChangeListener uriListener,
            SongLoaderConfig config) {
        this.request = request;
        this.listenerRelay = new LoaderErrorRelay(listener);
        this.loaderFactory = loaderFactory;
        this.uriListener = uriListener;
        this.config = config;

        cdnManager = ContextUtilKt.modularContext(context).getManager(ICdnManager.class);
        vkeyCache = ContextUtilKt.modularContext(context).getManager(ISongUrlManager.class);

        // The relay, not the caller's listener, is handed to the factory so this loader's errors
        // pass through the CDN-switching logic.
        loader = loaderFactory.createLoader(listenerRelay, streamingRequests);
    }

    @Override
    public final void prepare() throws IOException {
        loader.prepare();
    }

    @Override
    public final boolean Hn() {
        return loader.Hn();
    }

    @Override
    public final void Ho() {
        loader.Ho();
    }

    @Override
    public final void a(com.tencent.qqmusic.mediaplayer.upstream.b_2 callback) {
        loader.a(callback);
    }

    @Override
    public final void shutdown() throws InterruptedException {
        loader.shutdown();
    }

    @Override
    public final long HP() {
        return loader.HP();
    }

    @Override
    public final void seek(long offset) {
        if (loader instanceof ProgressListener) {
            ((ProgressListener) loader).seek(offset);
        }
    }

    @Override
    public final void onEvent(MediaEvent listener) {
        if (loader instanceof CompositeMediaSource) {
            ((CompositeMediaSource) loader).onEvent(listener);
        }
    }

    @Override
    public final void fillInfo(FileOperationCallback l) {
        if (loader instanceof CompositeMediaSource) {
            ((CompositeMediaSource) loader).fillInfo(l);
        }
    }

    /**
     * Inner, not static, because it reads and writes the outer loader, request and vkey flag.
     * Every callback except b passes straight through.
     */
    final class LoaderErrorRelay implements DownloadServiceLoader.LoaderCallback {
        private final k.b_2 delegate;

        LoaderErrorRelay(k.b_2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void bz(boolean enable) {
            delegate.bz(enable);
        }

        @Override
        public final void Id() {
            delegate.Id();
        }

        @Override
        public final void i(long loadedBytes, long targetOffset) {
            delegate.i(loadedBytes, targetOffset);
        }

        /**
         * Only IOExceptions whose cause is an HttpReadException trigger recovery, and other errors
         * fall straight to the delegate.
         */
        @Override
        public final void b(IOException e) {
            Throwable cause = e.getCause();
            if (cause instanceof HttpReadException) {
                HttpReadException httpEx = (HttpReadException) cause;
                Logger.Companion.w("QQMusicSongLoader", "[onLoadError] got HttpReadException: "
                        + httpEx);
                // For result state -12 only a warning is logged, with no cache invalidation or CDN
                // change.
                if (httpEx.resultState == -12) {
                    Logger.Companion.w("QQMusicSongLoader", "[onLoadError] network unavailable!");
                } else {
                    // 403 时清除一次 vkey 缓存
                    final int statusCode = httpEx.statusCode;
                    final String url = httpEx.source;
                    if (statusCode == 403 && !vkeyInvalidated) {
                        Logger.Companion.i("QQMusicSongLoader", "[onLoadError] invalidate vkey cache");
                        vkeyCache.invalidateCache(url);
                        vkeyInvalidated = true;
                    }
                    // 切换 CDN 继续尝试访问
                    Logger.Companion.i("QQMusicSongLoader",
                            "[onLoadError] statusCode: " + statusCode + ", changing cdn...");
                    // Only a result of 0 leads to a new loader; any other value is logged and the
                    // old loader stays.
                    int ret = cdnManager.getCdnPriority(url);
                    if (ret == 0) {
                        try {
                            Logger.Companion.i("QQMusicSongLoader",
                                    "[onLoadError] cdn changed. recreating loader...");
                            n streamingRequest = QQMusicSourceRegistry.get(
                                    request.sourceType).createStreamingRequest(request);
                            // The new request comes from the registry entry for
                            // request.sourceType, is wrapped by r.bp, and gets this same relay so
                            // its own errors are handled again. uriListener may be null and is
                            // then skipped.
                            loader = loaderFactory.createLoader(listenerRelay,
                                    r.bp(streamingRequest));
                            loader.prepare();
                            if (uriListener != null) {
                                uriListener.onUriChanged(streamingRequest.uri);
                            }
                            Logger.Companion.i("QQMusicSongLoader", "[onLoadError] all done.");
                        } catch (IOException | MediaSourceException ex) {
                            Logger.Companion.e("QQMusicSongLoader",
                                    "[onLoadError] failed to recreate loader!", ex);
                        }
                    } else {
                        Logger.Companion.w("QQMusicSongLoader",
                                "[onLoadError] can't change cdn anymore! ret: " + ret);
                    }
                }
            }
            // Runs after any recovery attempt, so the listener sees every error even when a new
            // loader was started.
            delegate.b(e);
        }
    }

    public interface SongLoaderConfig {
    }

    public interface LoaderFactory {
        /**
         * Receives the relay as callback and the streaming requests to load from. It is called
         * once in the constructor and again on each successful CDN change.
         */
        k createLoader(DownloadServiceLoader.LoaderCallback callback,
                r<n> requests);
    }

    public interface UriChangeListener {
        void onUriChanged(Uri uri);
    }

}
