package com.tencent.blackkey.backend.usecases.playback.session;

import android.net.Uri;
import android.util.LongSparseArray;
import android.util.SparseArray;

import c.a.d.g_2;
import c.a.d.h_2;
import c.a.y;

import com.tencent.blackkey.backend.frameworks.local.LocalSongManager;
import com.tencent.blackkey.backend.frameworks.media.MediaPlayResponse;
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.extra.MainExtraInfo;
import com.tencent.blackkey.backend.frameworks.media.extra.MainExtraInfoManager;
import com.tencent.blackkey.backend.frameworks.mediainfo.PlayMediaInfoManager;
import com.tencent.blackkey.backend.frameworks.statistics.path.PlayExtraInfo;
import com.tencent.blackkey.common.frameworks.usecase.RequestValue;
import com.tencent.blackkey.common.frameworks.usecase.ResponseValue;
import com.tencent.blackkey.common.frameworks.usecase.SingleUseCase;
import com.tencent.blackkey.frontend.usecases.media.notification.manager.MediaNotificationManager;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.SchedulerProvider;
import com.tencent.component.song.SongInfo;

import e.n_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.store.model.LocalFileInfo;

@n_2(ahP = {1, 1, 16}, ahQ = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\t\u0018\0 \u000e2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0007\u000b\f\r\u000e\u000f\u0010\u0011B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00030\u00062\u0006\u0010\u0007\u001a\u00020\u0002H\u0014J\u0018\u0010\b\u001a\u00020\t2\u0006\u0010\u0007\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\u0003H\u0002\u00a8\u0006\u0012", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl;",
        "Lcom/tencent/blackkey/common/frameworks/usecase/SingleUseCase;",
        "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequest;",
        "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$Response;", "()V", "execute",
        "Lio/reactivex/Single;", "request", "saveMainExtraInfo", "", "it", "AudioRequest", "BaseRequest",
        "BaseRequestInfo", "Companion", "IAudioRequest", "Response", "UriRequest", "platform_release"})
public final class MediaPathUseCase extends SingleUseCase {
    @org.jetbrains.annotations.NotNull
    public static final Companion Companion = new Companion();
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public final y execute(RequestValue request) {
        final BaseRequest baseRequest = (BaseRequest) request;
        final PlaybackSessionParams info = baseRequest.getBaseInfo();
        final MediaNotificationManager notificationManager = info.context.getManager(MediaNotificationManager.class);
        if (baseRequest instanceof AudioRequest) {
            y single = info.context.getManager(PlayMediaInfoManager.class)
                    .fetchPlayMediaInfo(((AudioRequest) baseRequest).songList, false)
                    .l((h_2) mediaList -> new StartPlayRequest(1L, (List) mediaList, info.repeatMode, info.shiftMode,
                            info.appendMode, info.startPlay, info.startPosition, info.playExtra, info.extraInfoOverride))
                    .h((h_2) startPlayRequest -> info.context.getRemoteManager(IAudioMediaPlayManager.class)
                            .l((h_2) player -> ((IAudioMediaPlayManager) player).play((StartPlayRequest) startPlayRequest))
                            .n((h_2) response -> {
                                notificationManager.onPlayResponse((MediaPlayResponse) response);
                                return new Response((MediaPlayResponse) response);
                            })
                            .h((g_2) response -> saveMainExtraInfo(baseRequest, (Response) response)));
            SchedulerProvider schedulerProvider = info.context.getSchedulerProvider();
            return single.h(schedulerProvider.getScheduler(SchedulerProvider.getMEDIA_CONTROL()));
        }
        if (baseRequest instanceof UriRequest) {
            List<Uri> uriList = ((UriRequest) baseRequest).uriList;
            List<PlayMediaInfo> mediaList = new ArrayList<>(uriList.size());
            for (Uri uri : uriList) {
                mediaList.add(PlayMediaInfo.Companion.fromUri(uri, null));
            }
            final StartPlayRequest startPlayRequest = new StartPlayRequest(1L, mediaList, info.repeatMode,
                    info.shiftMode, info.appendMode, info.startPlay, info.startPosition, info.playExtra,
                    info.extraInfoOverride);
            return info.context.getRemoteManager(IAudioMediaPlayManager.class)
                    .l((h_2) player -> ((IAudioMediaPlayManager) player).play(startPlayRequest))
                    .n((h_2) response -> {
                        notificationManager.onPlayResponse((MediaPlayResponse) response);
                        return new Response((MediaPlayResponse) response);
                    })
                    .h((g_2) response -> saveMainExtraInfo(baseRequest, (Response) response));
        }
        return y.J(new IllegalArgumentException("WTF?!"));
    }
    
    private final void saveMainExtraInfo(BaseRequest request, Response it) {
        AppContext context = request.getBaseInfo().context;
        if (!(request instanceof UriRequest) && !(request instanceof AudioRequest)) {
            throw new IllegalArgumentException("unknown request type: " + request);
        }
        MainExtraInfoManager manager = context.getManager(MainExtraInfoManager.class);
        long[] mediaIds = it.resp.mediaIds;
        if (mediaIds == null) {
            return;
        }
        LongSparseArray<MainExtraInfo> array = new LongSparseArray<>(mediaIds.length);
        for (long mediaId : mediaIds) {
            array.put(mediaId, request.getBaseInfo().extra);
        }
        manager.saveExtraInfo(array);
        manager.updatePlayIds(mediaIds, request.getBaseInfo().appendMode == 3);
    }
    
    public MediaPathUseCase() {
        super();
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0005\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0002J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\bH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$Companion;",
            "", "()V", "TAG", "", "createLocalFileInfo", "Lornithopter/paradox/data/store/model/LocalFileInfo;",
            "songInfo", "Lcom/tencent/component/song/SongInfo;", "createUriFrom", "Landroid/net/Uri;",
            "platform_release"})
    public static final class Companion {
        
        private Companion() {
            super();
        }
        
        // Falls back to a local song with the same key, or the same id and type.
        public static final LocalFileInfo createLocalFileInfo(Companion companion, SongInfo songInfo) {
            LocalFileInfo info = songInfo.getLocalFileInfo();
            if (info == null) {
                SongInfo match = null;
                for (Object o : (Iterable) AppContext.Companion.getInstance()
                        .getManager(LocalSongManager.class).getLocalSongs()) {
                    SongInfo candidate = (SongInfo) o;
                    if (candidate.getKey() == songInfo.getKey()
                            || (candidate.id() == songInfo.id() && candidate.getType() == songInfo.getType())) {
                        match = candidate;
                        break;
                    }
                }
                if (match != null) {
                    return match.getLocalFileInfo();
                }
                return null;
            }
            return info;
        }
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\u00004\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0011\u0018\u00002\u00020\u0001Ba\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0003\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0005\u0012\b\b\u0003\u0010\u0007\u001a\u00020\u0005\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u0012\b\b\u0002\u0010\n\u001a\u00020\u0005\u0012\u0006\u0010\u000b\u001a\u00020\f\u0012\u0006\u0010\r\u001a\u00020\u000e\u0012\u0010\b\u0002\u0010\u000f\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\u0010\u00a2\u0006\u0002\u0010\u0011R\u0011\u0010\u0007\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015R\u0011\u0010\u000b\u001a\u00020\f\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017R\u0019\u0010\u000f\u001a\n\u0012\u0004\u0012\u00020\u000e\u0018\u00010\u0010\u00a2\u0006\b\n\0\u001a\u0004\b\u0018\u0010\u0019R\u0011\u0010\r\u001a\u00020\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u001bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u001c\u0010\u0013R\u0011\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\u001d\u0010\u0013R\u0011\u0010\b\u001a\u00020\t\u00a2\u0006\b\n\0\u001a\u0004\b\u001e\u0010\u001fR\u0011\u0010\n\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b \u0010\u0013\u00a8\u0006!", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;",
            "", "context", "Lcom/tencent/blackkey/platform/AppContext;", "repeatMode", "", "shiftMode", "appendMode",
            "startPlay", "", "startPosition", "extra",
            "Lcom/tencent/blackkey/backend/frameworks/media/extra/MainExtraInfo;", "playExtra",
            "Lcom/tencent/blackkey/backend/frameworks/statistics/path/PlayExtraInfo;", "extraInfoOverride",
            "Landroid/util/SparseArray;",
            "(Lcom/tencent/blackkey/platform/AppContext;IIIZILcom/tencent/blackkey/backend/frameworks/media/extra/MainExtraInfo;Lcom/tencent/blackkey/backend/frameworks/statistics/path/PlayExtraInfo;Landroid/util/SparseArray;)V",
            "getAppendMode", "()I", "getContext", "()Lcom/tencent/blackkey/platform/AppContext;", "getExtra",
            "()Lcom/tencent/blackkey/backend/frameworks/media/extra/MainExtraInfo;", "getExtraInfoOverride",
            "()Landroid/util/SparseArray;", "getPlayExtra",
            "()Lcom/tencent/blackkey/backend/frameworks/statistics/path/PlayExtraInfo;", "getRepeatMode",
            "getShiftMode", "getStartPlay", "()Z", "getStartPosition", "platform_release"})
    public static final class PlaybackSessionParams {
        @org.jetbrains.annotations.NotNull
        final AppContext context;
        
        final int repeatMode;
        
        final int shiftMode;
        
        final int appendMode;
        
        final boolean startPlay;
        
        final int startPosition;
        
        @org.jetbrains.annotations.NotNull
        final MainExtraInfo extra;
        @org.jetbrains.annotations.NotNull
        public final PlayExtraInfo playExtra;
        @org.jetbrains.annotations.Nullable
        final SparseArray<PlayExtraInfo> extraInfoOverride;
        
        // Only context and the extra infos are taken over; the modes always get fixed defaults.
        public PlaybackSessionParams(@org.jetbrains.annotations.NotNull
        AppContext context, int repeatMode, int shiftMode, int appendMode, boolean startPlay, int startPosition, @org.jetbrains.annotations.NotNull
        MainExtraInfo extra, @org.jetbrains.annotations.NotNull
        PlayExtraInfo playExtra, @org.jetbrains.annotations.Nullable
        SparseArray<PlayExtraInfo> extraInfoOverride) {
            super();
            this.context = context;
            this.repeatMode = 2;
            this.shiftMode = 1;
            this.appendMode = 3;
            this.startPlay = true;
            this.startPosition = 0;
            this.extra = extra;
            this.playExtra = playExtra;
            this.extraInfoOverride = extraInfoOverride;
        }
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$Response;",
            "Lcom/tencent/blackkey/common/frameworks/usecase/ResponseValue;", "resp",
            "Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayResponse;",
            "(Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayResponse;)V", "getResp",
            "()Lcom/tencent/blackkey/backend/frameworks/media/MediaPlayResponse;", "platform_release"})
    public static final class Response implements ResponseValue {
        @org.jetbrains.annotations.NotNull
        final MediaPlayResponse resp;
        
        public Response(@org.jetbrains.annotations.NotNull
        MediaPlayResponse resp) {
            super();
            this.resp = resp;
        }
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001R\u0012\u0010\u0002\u001a\u00020\u0003X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0004\u0010\u0005\u00a8\u0006\u0006", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequest;",
            "Lcom/tencent/blackkey/common/frameworks/usecase/RequestValue;", "baseInfo",
            "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;", "getBaseInfo",
            "()Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;",
            "platform_release"})
    public interface BaseRequest extends RequestValue {
        
        @org.jetbrains.annotations.NotNull
        PlaybackSessionParams getBaseInfo();
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$IAudioRequest;",
            "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequest;",
            "platform_release"})
    public interface IAudioRequest extends BaseRequest {
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\b\u0018\u00002\u00020\u0001B%\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000bR\u0014\u0010\u0005\u001a\u00020\u0006X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0017\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0010", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$UriRequest;",
            "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$IAudioRequest;", "uriList", "",
            "Landroid/net/Uri;", "baseInfo",
            "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;", "addToNext",
            "",
            "(Ljava/util/List;Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;Z)V",
            "getAddToNext", "()Z", "getBaseInfo",
            "()Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;",
            "getUriList", "()Ljava/util/List;", "platform_release"})
    public static final class UriRequest implements IAudioRequest {
        List<Uri> uriList;
        private PlaybackSessionParams baseInfo;
        
        public UriRequest(List<Uri> uriList, PlaybackSessionParams baseInfo) {
            super();
            this.uriList = uriList;
            this.baseInfo = baseInfo;
        }
        
        @java.lang.Override
        public final PlaybackSessionParams getBaseInfo() {
            return baseInfo;
        }
    }
    
    @n_2(ahP = {1, 1, 16}, ahQ = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010$\n\u0002\u0010\t\n\u0002\u0010\u000e\n\u0002\b\u000b\u0018\0 \u00162\u00020\u0001:\u0001\u0016BI\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u0012\"\b\u0002\u0010\t\u001a\u001c\u0012\u0004\u0012\u00020\u000b\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\n\u0018\u00010\n\u00a2\u0006\u0002\u0010\rR\u0011\u0010\u0007\u001a\u00020\b\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0014\u0010\u0005\u001a\u00020\u0006X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011R\u0017\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\u0013R+\u0010\t\u001a\u001c\u0012\u0004\u0012\u00020\u000b\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\f\u0012\u0004\u0012\u00020\f0\n\u0018\u00010\n\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015\u00a8\u0006\u0017", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$AudioRequest;",
            "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$IAudioRequest;", "songList", "",
            "Lcom/tencent/component/song/SongInfo;", "baseInfo",
            "Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;", "addToNext",
            "", "uriParams", "", "", "",
            "(Ljava/util/List;Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;ZLjava/util/Map;)V",
            "getAddToNext", "()Z", "getBaseInfo",
            "()Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$BaseRequestInfo;",
            "getSongList", "()Ljava/util/List;", "getUriParams", "()Ljava/util/Map;", "Companion", "platform_release"})
    public static final class AudioRequest implements IAudioRequest {
        @org.jetbrains.annotations.NotNull
        final List<SongInfo> songList;
        @org.jetbrains.annotations.NotNull
        private final PlaybackSessionParams baseInfo;
        final boolean addToNext;
        @org.jetbrains.annotations.Nullable
        final Map<Long, Map<String, String>> uriParams;
        @org.jetbrains.annotations.NotNull
        public static final Companion Companion = new Companion();
        
        private AudioRequest(@org.jetbrains.annotations.NotNull
        List<? extends SongInfo> songList, @org.jetbrains.annotations.NotNull
        PlaybackSessionParams baseInfo, boolean addToNext, @org.jetbrains.annotations.Nullable
        Map<Long, ? extends Map<String, String>> uriParams) {
            super();
            this.songList = (List<SongInfo>) songList;
            this.baseInfo = baseInfo;
            this.addToNext = addToNext;
            this.uriParams = (Map<Long, Map<String, String>>) (Map) uriParams;
        }
        
        // addToNext and uriParams always take their defaults here.
        public AudioRequest(List songList, PlaybackSessionParams baseInfo, boolean addToNext, Map uriParams, int defaultsMask) {
            this(songList, baseInfo, false, null);
        }
        
        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public final PlaybackSessionParams getBaseInfo() {
            return baseInfo;
        }
        
        @n_2(ahP = {1, 1, 16}, ahQ = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J&\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u00052\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\b\u00a8\u0006\n", ahR = {"Lcom/tencent/blackkey/backend/usecases/media/audio/PlaybackSessionControl$AudioRequest$Companion;",
                "", "()V", "overrideExtraInfo", "Landroid/util/SparseArray;",
                "Lcom/tencent/blackkey/backend/frameworks/statistics/path/PlayExtraInfo;", "global", "songInfoList", "",
                "Lcom/tencent/component/song/SongInfo;", "platform_release"})
        public static final class Companion {
            
            private Companion() {
                super();
            }
        }
    }
}
