/*
 * Provides media for requests that carry streaming extra args. It holds the given context and a
 * file-task store built when the source is created. createDataSource checks the args: missing args
 * or an empty file name raise MediaSourceException. It then takes a stream URL from the args'
 * query data, or, when that is not an http(s) URL, builds one from the CDN manager and the song
 * URL manager. A PlayPermissionException from the fetch is rethrown wrapped in a
 * MediaSourceException.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio.source;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.media.query.QueryKey;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.cache.SongCacheLoader;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.FetchExtraParam;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.PlayPermissionException;
import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.file.error.MediaSourceException;
import com.tencent.blackkey.media.file.task.FileTaskStore;
import com.tencent.blackkey.media.source.MediaSourceProvider;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;

import org.jetbrains.annotations.NotNull;

public final class QQMusicSource implements MediaSourceProvider {
    @NotNull
    private final Context context;
    @NotNull
    private final FileTaskStore fileStore;

    public QQMusicSource(@NotNull Context context) {
        this.context = context;
        // The store is built on the application context, while createDataSource resolves its
        // managers through the context as it was passed in.
        fileStore = new SongCacheLoader(context.getApplicationContext());
    }

    @Override    @NotNull
    public final FileTaskStore getFileStore() {
        return this.fileStore;
    }

    @Override
    @NotNull
    public final StreamingRequest createDataSource(@NotNull MediaRequest mediaRequest) throws MediaSourceException {
        QQMusicStreamingExtraArgs extraArgs = mediaRequest.getExtra(QQMusicStreamingExtraArgs.class);
        Uri streamingUri = mediaRequest.uri;
        if (extraArgs == null) {
            // Each exception carries the request URI, so a failure can be tied to the song that
            // was requested.
            throw new MediaSourceException("QQMusicSource", "未知流媒体参数", streamingUri.toString());
        } else if (extraArgs.fileName.isEmpty()) {
            Logger.Companion.e("QQMusicSource", "[createStreamingRequest] oops. looks like you can't play this song (O_O)");
            throw new MediaSourceException("QQMusicSource", "没有播放权限", streamingUri.toString());
        } else {
            String streamUrl;
            try {
                // The external URI is stored in the query data under the name of the
                // QueryKey.externalUri constant.
                streamUrl = extraArgs.uriQueryData.get(QueryKey.externalUri.name());
                // an external http(s) url is played directly, anything else is fetched from the cdn
                boolean isUrl = !TextUtils.isEmpty(streamUrl) && (streamUrl.startsWith("http://") || streamUrl.startsWith("https://"));
                if (!isUrl) {
                    IModularContext modular = ContextUtilKt.modularContext(context);
                    // The managers are looked up on every call, not cached in fields.
                    String cdn = modular.getManager(ICdnManager.class).getCdn();
                    FetchExtraParam param = new FetchExtraParam();
                    param.fetchType = 1;
                    param.fetchFlag = true;
                    // The url is the cdn string followed directly by the fetched url for the
                    // current network, with no separator added.
                    streamUrl = cdn + modular.getManager(ISongUrlManager.class).fetch(extraArgs, param, false).getUrlByNet();
                }
            } catch (PlayPermissionException e) {
                // Only PlayPermissionException is converted and kept as the cause; any other
                // exception from the managers passes through unchanged.
                throw new MediaSourceException("QQMusicSource", "获取播放链接错误", streamingUri.toString(), e);
            }
            SongType songType = SongType.KSONG;
            // Either branch leaves streamUrl as the string that becomes the request URI.
            return new StreamingRequest(Uri.parse(streamUrl), null);
        }
    }

    @Override
    @NotNull
    public final String toString() {
        // A fixed name, the same tag used in this class's logs and exceptions.
        return "QQMusicSource";
    }
}
