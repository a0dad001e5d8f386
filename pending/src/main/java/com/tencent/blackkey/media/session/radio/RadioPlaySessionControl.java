package com.tencent.blackkey.media.session.radio;

import com.tencent.blackkey.common.utils.Event;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.persistence.MediaPlayDatabase;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import dordara.paradox.data.entity.PlayListInfo;
import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.entity.PlaySessionInfo;
import dordara.paradox.modules.media.event.PlayListContentChangedEvent;
import dordara.paradox.modules.media.event.PlayListIndexChangedEvent;
import dordara.paradox.modules.media.event.PlayListRepeatModeChangedEvent;
import dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent;
import dordara.paradox.modules.media.event.PlaySessionStateEvent;
import dordara.paradox.modules.media.playback.IPlaybackControl;
import dordara.paradox.modules.media.session.IPlaySessionControl;
import dordara.paradox.modules.media.session.PlaySessionListener;
import dordara.paradox.modules.media.session.PlaySessionState;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u00a8\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\t\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0013\u0018\0 n2\u00020\u0001:\u0003mnoB9\u0012\u0012\u0010\u0002\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00050\u0003\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u0012\u0006\u0010\f\u001a\u00020\r\u00a2\u0006\u0002\u0010\u000eJ\u001e\u0010:\u001a\u00020\u001c2\u0006\u0010;\u001a\u00020\u001c2\f\u0010<\u001a\b\u0012\u0004\u0012\u00020>0=H\u0016J\u0010\u0010?\u001a\u00020@2\u0006\u0010A\u001a\u00020\u0011H\u0016J\b\u0010B\u001a\u00020@H\u0016J\"\u0010C\u001a\u0004\u0018\u00010>2\u0006\u0010D\u001a\u00020\u001c2\u0006\u0010E\u001a\u00020\u001c2\u0006\u0010F\u001a\u00020,H\u0002J \u0010G\u001a\u00020@2\u0006\u0010H\u001a\u00020\u00052\u0006\u0010I\u001a\u00020\u00042\u0006\u0010J\u001a\u00020KH\u0002J\u0012\u0010L\u001a\u0004\u0018\u00010>2\u0006\u0010M\u001a\u00020>H\u0016J\u0013\u0010N\u001a\u0004\u0018\u00010>2\u0006\u0010D\u001a\u00020\u001cH\u0096\u0002J\u001b\u0010N\u001a\u0004\u0018\u00010>2\u0006\u0010D\u001a\u00020\u001c2\u0006\u0010E\u001a\u00020\u001cH\u0096\u0002J\u0012\u0010O\u001a\u0004\u0018\u00010>2\u0006\u0010P\u001a\u00020\u001cH\u0016J\u0010\u0010Q\u001a\u00020\u00132\u0006\u0010/\u001a\u00020\u0004H\u0002J\u0010\u0010R\u001a\u00020\u001c2\u0006\u0010D\u001a\u00020\u001cH\u0016J\u000e\u0010S\u001a\b\u0012\u0004\u0012\u00020>0=H\u0016J\u0010\u0010T\u001a\n\u0012\u0006\u0012\u0004\u0018\u00010>0=H\u0002J\u0010\u0010U\u001a\u00020\u001c2\u0006\u0010V\u001a\u00020WH\u0016J \u0010X\u001a\u00020@2\u0006\u0010/\u001a\u00020\u00042\u0006\u0010Y\u001a\u00020Z2\u0006\u00105\u001a\u000206H\u0016J \u0010[\u001a\u00020@2\f\u0010\\\u001a\b\u0012\u0004\u0012\u00020@0]2\b\b\u0002\u0010^\u001a\u00020,H\u0002J\u0006\u0010_\u001a\u00020@J\b\u0010`\u001a\u00020@H\u0016J\u0016\u0010a\u001a\u00020@2\f\u0010<\u001a\b\u0012\u0004\u0012\u00020>0=H\u0016J\u0010\u0010b\u001a\u00020@2\u0006\u0010A\u001a\u00020\u0011H\u0016J\u0006\u0010c\u001a\u00020@J\u0010\u0010d\u001a\u00020@2\u0006\u0010/\u001a\u00020\u0004H\u0016J\u0010\u0010e\u001a\u00020@2\u0006\u0010J\u001a\u00020KH\u0002J\u0016\u0010f\u001a\u00020@2\f\u0010<\u001a\b\u0012\u0004\u0012\u00020>0=H\u0016J \u0010g\u001a\u00020@2\u0006\u0010Y\u001a\u00020Z2\u0006\u0010'\u001a\u00020\u001c2\u0006\u00102\u001a\u00020\u001cH\u0016J \u0010h\u001a\u00020,2\u0006\u0010i\u001a\u00020>2\u0006\u0010j\u001a\u00020,2\u0006\u0010k\u001a\u00020,H\u0016J\b\u0010l\u001a\u00020@H\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0002\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00050\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u000f\u001a\b\u0012\u0004\u0012\u00020\u00110\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082.\u00a2\u0006\u0002\n\0R$\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0014\u001a\u00020\u0015@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001aR\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u001b\u001a\u00020\u001cX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001d\u0010\u001e\"\u0004\b\u001f\u0010 R\u0017\u0010!\u001a\b\u0012\u0004\u0012\u00020\"0\u0010\u00a2\u0006\b\n\0\u001a\u0004\b#\u0010$R\u0010\u0010%\u001a\u0004\u0018\u00010&X\u0082\u000e\u00a2\u0006\u0002\n\0R$\u0010'\u001a\u00020\u001c2\u0006\u0010\u0014\u001a\u00020\u001c8V@VX\u0096\u000e\u00a2\u0006\f\u001a\u0004\b(\u0010\u001e\"\u0004\b)\u0010 R\u000e\u0010\f\u001a\u00020\rX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001c\u0010*\u001a\u0010\u0012\f\u0012\n -*\u0004\u0018\u00010,0,0+X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010.\u001a\u0004\u0018\u00010&X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010/\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b0\u00101R$\u00102\u001a\u00020\u001c2\u0006\u0010\u0014\u001a\u00020\u001c8V@VX\u0096\u000e\u00a2\u0006\f\u001a\u0004\b3\u0010\u001e\"\u0004\b4\u0010 R\u0014\u00105\u001a\u0002068VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b7\u00108R\u000e\u00109\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006p", d2 = {"Lcom/tencent/blackkey/media/session/radio/RadioPlaySessionControl;", "Lornithopter/paradox/modules/media/list/IPlaySessionControl;", "getLoader", "Lkotlin/Function1;", "", "Lcom/tencent/blackkey/media/session/radio/PlayMediaLoader;", "playbackControl", "Lornithopter/paradox/modules/media/playback/IPlaybackControl;", "arranger", "Lcom/tencent/blackkey/media/session/radio/IPlayListArranger;", "db", "Lcom/tencent/blackkey/media/persistence/MediaPlayDatabase;", "scheduler", "Lio/reactivex/Scheduler;", "(Lkotlin/jvm/functions/Function1;Lornithopter/paradox/modules/media/playback/IPlaybackControl;Lcom/tencent/blackkey/media/session/radio/IPlayListArranger;Lcom/tencent/blackkey/media/persistence/MediaPlayDatabase;Lio/reactivex/Scheduler;)V", "listeners", "Lcom/tencent/blackkey/common/utils/Event;", "Lornithopter/paradox/modules/media/list/PlaySessionListener;", "playSessionInfo", "Lornithopter/paradox/data/entity/PlaySessionInfo;", "value", "Lornithopter/paradox/modules/media/list/PlaySessionState;", "playState", "getPlayState", "()Lornithopter/paradox/modules/media/list/PlaySessionState;", "setPlayState", "(Lornithopter/paradox/modules/media/list/PlaySessionState;)V", "radioBufferSize", "", "getRadioBufferSize", "()I", "setRadioBufferSize", "(I)V", "radioListener", "Lcom/tencent/blackkey/media/session/radio/RadioPlaySessionControl$Listener;", "getRadioListener", "()Lcom/tencent/blackkey/common/utils/Event;", "radioLoadingDaemon", "Lio/reactivex/disposables/Disposable;", "repeatMode", "getRepeatMode", "setRepeatMode", "searchSignal", "Lio/reactivex/subjects/BehaviorSubject;", "", "kotlin.jvm.PlatformType", "searching", "sessionId", "getSessionId", "()J", "shiftMode", "getShiftMode", "setShiftMode", "statistics", "Lornithopter/paradox/data/entity/PlaySessionInfo$Statistics;", "getStatistics", "()Lornithopter/paradox/data/entity/PlaySessionInfo$Statistics;", "workingSessionId", "addMedia", "mode", "mediaList", "", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "addSessionListener", "", "playSessionListener", "clearAll", "doGet", "direction", "distance", "loop", "doSearchRadio", "radio", "id", "action", "Lcom/tencent/blackkey/media/session/radio/RadioPlaySessionControl$ActionAfterSearch;", "find", "playMedia", "get", "getAt", "index", "getDefaultPlaySession", "getIndex", "getMediaList", "getPartialList", "indexOf", "playUri", "Landroid/net/Uri;", "initSession", "playListInfo", "Lornithopter/paradox/data/entity/PlayListInfo;", "invokeDbAction", "action0", "Lkotlin/Function0;", "blocking", "refreshNow", "release", "removeMedia", "removeSessionListener", "requestLoadMore", "resumeOrInitiate", "searchAndAppendRadioIfNeeded", "setMedia", "setPlayList", "updateIndex", "playMediaInfo", "byUser", "play", "watchRadio", "ActionAfterSearch", "Companion", "Listener", "player_release"})
public final class RadioPlaySessionControl implements IPlaySessionControl {
    public static final Companion Companion = new Companion((byte) 0);
    private Disposable radioLoadingDaemon;
    private Disposable searching;
    private PlaySessionInfo playSessionInfo;
    private long workingSessionId;
    private final Function1<Long, PlayMediaLoader> getLoader;
    private final IPlaybackControl playbackControl;
    private final IPlayListArranger arranger;
    private final MediaPlayDatabase db;
    private final Scheduler scheduler;
    private final BehaviorSubject<Boolean> searchSignal;
    private final Event<PlaySessionListener> listeners;
    private int radioBufferSize;
    @NotNull
    public final Event<Listener> radioListener;
    private PlaySessionState playState;

    @Metadata(mv = {1, 1, 16}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006", d2 = {"Lcom/tencent/blackkey/media/session/radio/RadioPlaySessionControl$ActionAfterSearch;", "", "(Ljava/lang/String;I)V", "Append", "Refresh", "Replace", "player_release"})
    public enum ActionAfterSearch {
        Append,
        Refresh,
        Replace
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0003\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0018\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\bH&J\u0018\u0010\t\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u000bH&\u00a8\u0006\f", d2 = {"Lcom/tencent/blackkey/media/session/radio/RadioPlaySessionControl$Listener;", "", "beforeLoading", "", "id", "", "onLoaded", "resp", "Lcom/tencent/blackkey/media/session/radio/PlayMediaLoader$Response;", "onLoadingError", "e", "", "player_release"})
    public interface Listener {
        void beforeLoading(long id);

        void onLoaded(long id, @NotNull PlayMediaLoader.Response resp);

        void onLoadingError(long id, @NotNull Throwable e);
    }

    @Metadata(mv = {1, 1, 16}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/tencent/blackkey/media/session/radio/RadioPlaySessionControl$Companion;", "", "()V", "RADIO_BUFFER_SIZE", "", "TAG", "", "player_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    @Override
    public final long getSessionId() {
        return this.playSessionInfo != null ? this.playSessionInfo.id : 0;
    }

    @Override
    public final PlayMediaInfo get(int direction) {
        return doGet(direction, 1, false);
    }

    @Override
    public final PlayMediaInfo get(int direction, int distance) {
        return doGet(direction, distance, false);
    }

    @Override
    public final void setMedia(@NotNull List<PlayMediaInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "mediaList");
        throw new RuntimeException("电台不支持修改列表");
    }

    @Override
    public final int addMedia(int mode, @NotNull List<PlayMediaInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "mediaList");
        PlayListInfo listInfo = this.playSessionInfo.playList;
        PlayMediaInfo mediaInfo = listInfo.getAt(listInfo.currentIndex);
        int index;
        switch (mode) {
            case 1:
                index = listInfo.currentIndex + 1;
                break;
            case 2:
                index = listInfo.size();
                break;
            case 3:
                throw new IllegalArgumentException("AppendMode.replace is not supported in addMedia!");
            default:
                throw new IllegalArgumentException("unknown mode: " + mode);
        }
        listInfo.mediaList.addAll(index, list);
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.sessionDao().save(playSessionInfo);
                return Unit.INSTANCE;
            }
        }, true);
        final PlayListContentChangedEvent event = new PlayListContentChangedEvent(getSessionId(), 0, CollectionsKt.indexOf(listInfo.mediaList, mediaInfo), listInfo.mediaList, getPartialList());
        this.listeners.dispatch(new Function1<PlaySessionListener, Unit>() {
            @Override
            public final Unit invoke(PlaySessionListener playSessionListener) {
                Intrinsics.checkParameterIsNotNull(playSessionListener, "$receiver");
                playSessionListener.onPlayListContentChanged(event);
                return Unit.INSTANCE;
            }
        });
        return index;
    }

    private void setPlayState(PlaySessionState playSessionState) {
        Intrinsics.checkParameterIsNotNull(playSessionState, "value");
        final PlaySessionState oldState = this.playState;
        if (oldState != playSessionState) {
            this.playState = playSessionState;
            final PlaySessionState playSessionState2 = playSessionState;
            this.listeners.dispatch(new Function1<PlaySessionListener, Unit>() {
                @Override
                public final Unit invoke(PlaySessionListener playSessionListener) {
                    Intrinsics.checkParameterIsNotNull(playSessionListener, "$receiver");
                    playSessionListener.onPlaySessionStateChanged(new PlaySessionStateEvent(workingSessionId, oldState, playSessionState2, 0, 8));
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public final void release() {
        if (this.searching != null) {
            this.searching.dispose();
        }
        if (this.radioLoadingDaemon != null) {
            this.radioLoadingDaemon.dispose();
        }
    }

    public RadioPlaySessionControl(Function1<? super Long, ? extends PlayMediaLoader> function1, IPlaybackControl iPlaybackControl, IPlayListArranger iPlayListArranger, MediaPlayDatabase mediaPlayDatabase, Scheduler scheduler) {
        Intrinsics.checkParameterIsNotNull(function1, "getLoader");
        Intrinsics.checkParameterIsNotNull(iPlaybackControl, "playbackControl");
        Intrinsics.checkParameterIsNotNull(iPlayListArranger, "arranger");
        Intrinsics.checkParameterIsNotNull(mediaPlayDatabase, "db");
        Intrinsics.checkParameterIsNotNull(scheduler, "scheduler");
        this.getLoader = (Function1<Long, PlayMediaLoader>) function1;
        this.playbackControl = iPlaybackControl;
        this.arranger = iPlayListArranger;
        this.db = mediaPlayDatabase;
        this.scheduler = scheduler;
        BehaviorSubject create = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(create, "BehaviorSubject.create<Boolean>()");
        this.searchSignal = create;
        this.listeners = new Event();
        this.radioBufferSize = 3;
        this.radioListener = new Event();
        this.playState = PlaySessionState.UNINITIALIZED;
    }

    public final void refreshNow() {
        Logger.Companion.i("RadioPlaySessionControl", "[refresh]");
        doSearchRadio(this.getLoader.invoke(Long.valueOf(getSessionId())), getSessionId(), ActionAfterSearch.Refresh);
    }

    public final void requestLoadMore() {
        Logger.Companion.i("RadioPlaySessionControl", "[loadMore]");
        this.searchSignal.onNext(Boolean.TRUE);
    }

    @Override
    public final PlaySessionInfo.Statistics getStatistics() {
        return this.playSessionInfo.statistics;
    }

    @Override
    public final void initSession(final long sessionId, @NotNull PlayListInfo playListInfo, @NotNull PlaySessionInfo.Statistics statistics) {
        Intrinsics.checkParameterIsNotNull(playListInfo, "playListInfo");
        Intrinsics.checkParameterIsNotNull(statistics, "statistics");
        if (sessionId == 0) {
            throw new IllegalArgumentException("sessionId can't be zero!");
        }
        final long oldSessionId = getSessionId();
        this.workingSessionId = sessionId;
        setPlayState(PlaySessionState.PREPARING);
        ActionAfterSearch actionAfterSearch;
        if (this.playSessionInfo != null) {
            this.playSessionInfo.statistics.copyFrom(statistics);
            PlayListInfo listInfo = this.playSessionInfo.playList;
            // Keep only the current item; the rest is searched again
            final PlayMediaInfo playMediaInfo = listInfo.getAt(listInfo.currentIndex);
            listInfo.mediaList.clear();
            if (playMediaInfo != null) {
                listInfo.mediaList.add(playMediaInfo);
            }
            listInfo.currentIndex = 0;
            invokeDbAction(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    if (oldSessionId != sessionId) {
                        db.sessionDao().delete(playSessionInfo.id);
                        playSessionInfo.id = sessionId;
                    }
                    db.sessionDao().save(playSessionInfo);
                    return Unit.INSTANCE;
                }
            }, true);
            actionAfterSearch = ActionAfterSearch.Refresh;
        } else {
            final PlaySessionInfo playSessionInfo2 = getDefaultPlaySession(sessionId);
            playSessionInfo2.statistics.copyFrom(statistics);
            invokeDbAction(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    if (oldSessionId != sessionId) {
                        db.sessionDao().delete(playSessionInfo2.id);
                    }
                    db.sessionDao().save(playSessionInfo2);
                    return Unit.INSTANCE;
                }
            }, true);
            this.playSessionInfo = playSessionInfo2;
            actionAfterSearch = ActionAfterSearch.Replace;
        }
        searchAndAppendRadioIfNeeded(actionAfterSearch);
        watchRadio();
        setPlayState(PlaySessionState.PREPARED);
        final PlayListInfo playListInfo2 = this.playSessionInfo.playList;
        final List<PlayMediaInfo> partialList = getPartialList();
        final PlayListContentChangedEvent event = new PlayListContentChangedEvent(sessionId, 0, playListInfo2.currentIndex, playListInfo2.mediaList, partialList);
        this.listeners.dispatch(new Function1<PlaySessionListener, Unit>() {
            @Override
            public final Unit invoke(PlaySessionListener playSessionListener) {
                Intrinsics.checkParameterIsNotNull(playSessionListener, "$receiver");
                playSessionListener.onPlayListContentChanged(event);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public final void resumeOrInitiate(final long sessionId) {
        if (sessionId != 0) {
            this.workingSessionId = sessionId;
            setPlayState(PlaySessionState.PREPARING);
            invokeDbAction(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    PlaySessionInfo info = db.sessionDao().query(sessionId, 3);
                    if (info == null) {
                        info = getDefaultPlaySession(sessionId);
                        db.sessionDao().save(info);
                    }
                    RadioPlaySessionControl.this.playSessionInfo = info;
                    return Unit.INSTANCE;
                }
            }, true);
            searchAndAppendRadioIfNeeded(ActionAfterSearch.Refresh);
            watchRadio();
            setPlayState(PlaySessionState.PREPARED);
            final PlayListInfo playListInfo = this.playSessionInfo.playList;
            final List<PlayMediaInfo> partialList = getPartialList();
            final PlayListContentChangedEvent playListContentChangedEvent = new PlayListContentChangedEvent(sessionId, 0, playListInfo.currentIndex, playListInfo.mediaList, partialList);
            final PlayListShiftModeChangedEvent event = new PlayListShiftModeChangedEvent(sessionId, this.playSessionInfo.shiftMode, this.playSessionInfo.shiftMode, partialList, 0, 16);
            final PlayListRepeatModeChangedEvent event2 = new PlayListRepeatModeChangedEvent(sessionId, this.playSessionInfo.repeatMode, this.playSessionInfo.repeatMode, 0, 8);
            this.listeners.dispatch(new Function1<PlaySessionListener, Unit>() {
                @Override
                public final Unit invoke(PlaySessionListener playSessionListener) {
                    Intrinsics.checkParameterIsNotNull(playSessionListener, "$receiver");
                    playSessionListener.onPlayListContentChanged(playListContentChangedEvent);
                    playSessionListener.onPlayListShiftModeChanged(event);
                    playSessionListener.onPlayListRepeatModeChanged(event2);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public final int getShiftMode() {
        return 2;
    }

    @Override
    public final void setShiftMode(int shiftMode) {
    }

    @Override
    public final int getRepeatMode() {
        return 3;
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
    }

    @Override
    public final void addSessionListener(@NotNull PlaySessionListener playSessionListener) {
        Intrinsics.checkParameterIsNotNull(playSessionListener, "playSessionListener");
        this.listeners.register(playSessionListener);
    }

    @Override
    public final void removeSessionListener(@NotNull PlaySessionListener playSessionListener) {
        Intrinsics.checkParameterIsNotNull(playSessionListener, "playSessionListener");
        this.listeners.unregister(playSessionListener);
    }

    @Override
    public final int getIndex(int direction) {
        int index;
        synchronized (this.playSessionInfo.playList) {
            index = this.playSessionInfo.playList.getIndex(direction, 1);
        }
        return index;
    }

    private final void watchRadio() {
        if (this.searching == null) {
            // Every load-more signal triggers an appending search on the scheduler
            this.searching = this.searchSignal.e(this.scheduler).a(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean signal) {
                    searchAndAppendRadioIfNeeded(ActionAfterSearch.Append);
                }
            });
        }
    }

    private final void searchAndAppendRadioIfNeeded(ActionAfterSearch actionAfterSearch) {
        Logger.Companion.i("RadioPlaySessionControl", "[searchRadioIfNeeded] enter. action: " + actionAfterSearch);
        int size = this.playSessionInfo.playList.size();
        int index = this.playSessionInfo.playList.currentIndex;
        int bufferSize = this.radioBufferSize;
        if (size - index > bufferSize) {
            StringBuilder stringBuilder = new StringBuilder("[searchRadioIfNeeded] buffer is enough. id: ");
            stringBuilder.append(getSessionId());
            stringBuilder.append(", size: ");
            stringBuilder.append(size);
            stringBuilder.append(", index: ");
            stringBuilder.append(index);
            stringBuilder.append(", remaining: ");
            stringBuilder.append(size - (index + 1));
            Logger.Companion.i("RadioPlaySessionControl", stringBuilder.toString());
            return;
        }
        long sessionId = getSessionId();
        PlayMediaLoader loader = this.getLoader.invoke(Long.valueOf(sessionId));
        if (loader.getState() == PlayMediaLoader.State.Loading) {
            StringBuilder stringBuilder2 = new StringBuilder("[searchRadioIfNeeded] has been loading. id: ");
            stringBuilder2.append(getSessionId());
            Logger.Companion.i("RadioPlaySessionControl", stringBuilder2.toString());
            return;
        }
        StringBuilder stringBuilder3 = new StringBuilder("[searchRadioIfNeeded] start searching. id: ");
        stringBuilder3.append(sessionId);
        stringBuilder3.append(", size: ");
        stringBuilder3.append(size);
        stringBuilder3.append(", index: ");
        stringBuilder3.append(index);
        Logger.Companion.i("RadioPlaySessionControl", stringBuilder3.toString());
        doSearchRadio(loader, sessionId, actionAfterSearch);
    }

    private final void doSearchRadio(PlayMediaLoader playMediaLoader, final long id, final ActionAfterSearch actionAfterSearch) {
        if (this.radioLoadingDaemon != null) {
            this.radioLoadingDaemon.dispose();
        }
        this.radioListener.dispatch(new Function1<Listener, Unit>() {
            @Override
            public final Unit invoke(Listener listener) {
                Intrinsics.checkParameterIsNotNull(listener, "$receiver");
                listener.beforeLoading(id);
                return Unit.INSTANCE;
            }
        });
        this.radioLoadingDaemon = playMediaLoader.load().a(new Consumer<PlayMediaLoader.Response>() {
            @Override
            public final void accept(final PlayMediaLoader.Response response) {
                // Results for a session that is no longer current are dropped
                if (id == getSessionId()) {
                    StringBuilder stringBuilder = new StringBuilder("[searchRadioIfNeeded] got resp: ");
                    stringBuilder.append(response.list.size());
                    stringBuilder.append(". preload: ");
                    stringBuilder.append(response.preload);
                    Logger.Companion.i("RadioPlaySessionControl", stringBuilder.toString());
                    arranger.arrange(actionAfterSearch, response, playSessionInfo, playbackControl);
                    invokeDbAction(new Function0<Unit>() {
                        @Override
                        public final Unit invoke() {
                            db.sessionDao().save(playSessionInfo);
                            return Unit.INSTANCE;
                        }
                    }, true);
                    final PlayListInfo playListInfo = playSessionInfo.playList;
                    final PlayListContentChangedEvent event = new PlayListContentChangedEvent(id, 0, playListInfo.currentIndex, playListInfo.mediaList, getPartialList());
                    listeners.dispatch(new Function1<PlaySessionListener, Unit>() {
                        @Override
                        public final Unit invoke(PlaySessionListener playSessionListener) {
                            Intrinsics.checkParameterIsNotNull(playSessionListener, "$receiver");
                            playSessionListener.onPlayListContentChanged(event);
                            return Unit.INSTANCE;
                        }
                    });
                    radioListener.dispatch(new Function1<Listener, Unit>() {
                        @Override
                        public final Unit invoke(Listener listener) {
                            Intrinsics.checkParameterIsNotNull(listener, "$receiver");
                            listener.onLoaded(id, response);
                            return Unit.INSTANCE;
                        }
                    });
                    return;
                }
                StringBuilder stringBuilder2 = new StringBuilder("[searchRadioIfNeeded] id has been changed. resp: ");
                stringBuilder2.append(id);
                stringBuilder2.append(", session: ");
                stringBuilder2.append(getSessionId());
                Logger.Companion.i("RadioPlaySessionControl", stringBuilder2.toString());
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(final Throwable error) {
                if (id == getSessionId()) {
                    Logger.Companion.e("RadioPlaySessionControl", error, "[searchRadioIfNeeded] got error", new Object[0]);
                    radioListener.dispatch(new Function1<Listener, Unit>() {
                        @Override
                        public final Unit invoke(Listener listener) {
                            Intrinsics.checkParameterIsNotNull(listener, "$receiver");
                            listener.onLoadingError(id, error);
                            return Unit.INSTANCE;
                        }
                    });
                    return;
                }
                Object[] objArr = new Object[0];
                StringBuilder stringBuilder = new StringBuilder("[searchRadioIfNeeded] got error but id has been changed. resp: ");
                stringBuilder.append(id);
                stringBuilder.append(", session: ");
                stringBuilder.append(getSessionId());
                Logger.Companion.e("RadioPlaySessionControl", error, stringBuilder.toString(), objArr);
            }
        });
    }

    private final PlayMediaInfo doGet(int direction, int distance, boolean loop) {
        PlayListInfo listInfo = this.playSessionInfo.playList;
        PlayMediaInfo mediaInfo;
        synchronized (listInfo) {
            if (direction != -1) {
                if (direction != 0) {
                    if (direction != 1) {
                        throw new IllegalArgumentException("unsupported direction: " + direction);
                    }
                    mediaInfo = listInfo.next(loop);
                } else {
                    mediaInfo = listInfo.getAt(listInfo.getIndex(direction, distance));
                }
            } else {
                mediaInfo = listInfo.previous(loop);
            }
        }
        return mediaInfo;
    }

    // Previous, current and next item
    private final List<PlayMediaInfo> getPartialList() {
        return CollectionsKt.listOf(new PlayMediaInfo[]{doGet(-1, 1, true), doGet(0, 1, true), doGet(1, 1, true)});
    }

    private final void invokeDbAction(final Function0<Unit> action0, boolean blocking) {
        Completable completable = Completable.fromCallable(new Callable<Object>() {
            @NotNull
            @Override
            public final Object call() throws Exception {
                try {
                    db.beginTransaction();
                    action0.invoke();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }).subscribeOn(this.scheduler);
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable\n            …  .subscribeOn(scheduler)");
        if (blocking) {
            completable.blockingAwait();
        } else {
            completable.subscribe();
        }
    }

    @NotNull
    @Override
    public final List<PlayMediaInfo> getMediaList() {
        return this.playSessionInfo.playList.mediaList;
    }

    @Override
    public final void clearAll() {
        throw new RuntimeException("电台不支持清空列表");
    }

    @Override
    public final boolean updateIndex(@NotNull PlayMediaInfo playMediaInfo, boolean byUser, boolean play) {
        Intrinsics.checkParameterIsNotNull(playMediaInfo, "playMediaInfo");
        final PlayListInfo listInfo = this.playSessionInfo.playList;
        final int i = listInfo.currentIndex;
        boolean updated = this.playSessionInfo.playList.updateIndex(playMediaInfo);
        this.searchSignal.onNext(Boolean.TRUE);
        final PlayListIndexChangedEvent event = new PlayListIndexChangedEvent(getSessionId(), i, listInfo.currentIndex, this.playSessionInfo.playList.size(), playMediaInfo, byUser, getPartialList(), play);
        this.listeners.dispatch(new Function1<PlaySessionListener, Unit>() {
            @Override
            public final Unit invoke(PlaySessionListener playSessionListener) {
                Intrinsics.checkParameterIsNotNull(playSessionListener, "$receiver");
                playSessionListener.onPlayListIndexChanged(event);
                return Unit.INSTANCE;
            }
        });
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.listDao().updateIndex(listInfo.listId, listInfo.currentIndex);
                return Unit.INSTANCE;
            }
        }, false);
        return updated;
    }

    private static PlaySessionInfo getDefaultPlaySession(long sessionId) {
        return new PlaySessionInfo(sessionId, null, 2);
    }
}
