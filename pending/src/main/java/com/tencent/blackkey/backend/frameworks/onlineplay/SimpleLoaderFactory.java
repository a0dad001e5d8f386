/*
 * Creates loaders that download a streaming request over HTTP into a given buffer file, which
 * HttpComponent's CacheDataSource also reads. Each loader takes its request from the observable
 * passed in, through SimpleUriLoader, uses an HttpDataSource with default options as its upstream
 * and a FileOutputImpl on the buffer file as its output, and is given the main looper.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import android.os.Looper;

import com.tencent.qqmusic.mediaplayer.http.DefaultHttpOptions;
import com.tencent.qqmusic.mediaplayer.output.FileOutput;
import com.tencent.qqmusic.mediaplayer.output.FileOutputImpl;
import com.tencent.qqmusic.mediaplayer.upstream.BaseLoader;
import com.tencent.qqmusic.mediaplayer.upstream.HttpDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.Loader;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import java.io.File;

public final class SimpleLoaderFactory implements Loader.Factory {
    /**
     * Package-visible; the anonymous loader reads it through SimpleLoaderFactory.this.
     */
    final File bufferFile;
    private final Observable<StreamingRequest> uriObservable;

    public SimpleLoaderFactory(@NotNull File bufferFile, @NotNull Observable<StreamingRequest> uriObservable) {
        this.bufferFile = bufferFile;
        this.uriObservable = uriObservable;
    }

    @NotNull
    @Override
    public Loader createLoader(@NotNull Loader.Listener listener) {
        // If the file already holds bytes, the listener is told that range 0 to length-1 is
        // cached, e.g. a 1000-byte file reports 0 to 999; an empty file reports nothing.
        if (this.bufferFile.length() > 0) {
            listener.onCached(0, this.bufferFile.length() - 1);
        }
        // loads the stream over HTTP and writes it into the buffer file
        return new BaseLoader(Looper.getMainLooper(), new SimpleUriLoader(this.uriObservable), listener) {
            @Override
            public IDataSource createUpstream(StreamingRequest streamingRequest) {
                // The request's headers are passed on; HttpComponent's request has none.
                return new HttpDataSource(streamingRequest.uri, streamingRequest.headers, new DefaultHttpOptions());
            }

            @Override
            public FileOutput createOutput(StreamingRequest streamingRequest) {
                return new FileOutputImpl(SimpleLoaderFactory.this.bufferFile.getAbsolutePath());
            }
        };
    }
}
