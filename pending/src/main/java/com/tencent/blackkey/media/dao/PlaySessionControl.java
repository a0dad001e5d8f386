/*
 * Keeps one play session (playlist, repeat and shift modes, statistics) in memory, writes each
 * change to MediaPlayDatabase in a transaction on the injected scheduler, and reports it to
 * registered listeners as events. resumeOrInitiate or initSession must run first, because they set
 * playSessionInfo, which most methods dereference without a null check. The play state moves from
 * UNINITIALIZED to PREPARING to PREPARED, and back to UNINITIALIZED on release. Loading,
 * initSession, setPlayList and addMedia wait for their database writes. The other writes run in
 * the background and pass any error to each listener's onException.
 */
package com.tencent.blackkey.media.dao;

import com.core.log.TagLogger;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.media.persistence.MediaPlayDatabase;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import dordara.paradox.data.entity.PlayListInfo;
import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.paradox.data.entity.PlaySessionInfo;
import dordara.paradox.modules.media.event.PlayListContentChangedEvent;
import dordara.paradox.modules.media.event.PlayListIndexChangedEvent;
import dordara.paradox.modules.media.event.PlayListRepeatModeChangedEvent;
import dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent;
import dordara.paradox.modules.media.event.PlaySessionStateEvent;
import dordara.paradox.modules.media.session.IPlaySessionControl;
import dordara.paradox.modules.media.session.PlaySessionListener;
import dordara.paradox.modules.media.session.PlaySessionState;

/**
 * 维护播放会话的数据，将其持久化并通知监听者。
 */
public final class PlaySessionControl implements IPlaySessionControl {

    final String TAG = "PlaySessionControl";

    /**
     * Id given to the latest resumeOrInitiate or initSession call. State events and setPlayList's
     * content event carry this value, while getSessionId reads playSessionInfo instead.
     */
    private long sessionId;

    /**
     * Copy-on-write, so adding or removing a listener during a dispatch loop does not disturb the
     * iteration in progress. The same holds while a background write reports an error from the
     * scheduler thread.
     */
    final CopyOnWriteArrayList<PlaySessionListener> playListListeners = new CopyOnWriteArrayList<>();

    final MediaPlayDatabase db;
    /**
     * Scheduler that every transactional action from invokeDbAction is subscribed on.
     */
    private final Scheduler scheduler;

    private PlaySessionState playState = PlaySessionState.UNINITIALIZED;

    /**
     * Null until resumeOrInitiate (with a non-zero id) or initSession assigns it. The playlist,
     * the statistics and both mode setters all read through it.
     */
    PlaySessionInfo playSessionInfo;

    public PlaySessionControl(MediaPlayDatabase db, Scheduler scheduler) {
        this.db = db;
        this.scheduler = scheduler;
    }

    /**
     * No null check, so calling this before a session is loaded throws NullPointerException.
     */
    final PlayListInfo getPlayList() {
        return playSessionInfo.playList;
    }

    @Override
    public final PlaySessionInfo.Statistics getStatistics() {
        return playSessionInfo.statistics;
    }

    @Override
    public final long getSessionId() {
        // Falls back to 0 before a session is loaded, the same value resumeOrInitiate treats as no
        // session.
        return playSessionInfo == null ? 0L : playSessionInfo.id;
    }

    /**
     * Notifies only on a real change, so calling it with the current state does nothing. For
     * example, PREPARING set twice fires one event.
     */
    private void setPlayState(PlaySessionState value) {
        final PlaySessionState oldState = playState;
        if (value != oldState) {
            this.playState = value;
            // Carries the sessionId field, which resumeOrInitiate and initSession assign just
            // before changing state.
            PlaySessionStateEvent stateEvent = new PlaySessionStateEvent(sessionId, oldState, value, 0, 8);
            for (PlaySessionListener listener : playListListeners) {
                listener.onPlaySessionStateChanged(stateEvent);
            }
        }
    }

    /**
     * With id 0 the state is left at PREPARING and nothing is read, so playSessionInfo keeps its
     * previous value. Otherwise the session is read or created, the state becomes PREPARED, and
     * each listener gets a content, a shift and a repeat event, in that order.
     */
    @Override
    public final void resumeOrInitiate(final long id) {
        TagLogger.withTag(TAG).i("[initiate] enter. id: " + id);
        this.sessionId = id;
        setPlayState(PlaySessionState.PREPARING);

        if (id != 0L) {
            // Blocking, so playSessionInfo is assigned before the events below read it.
            invokeDbAction(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    TagLogger.withTag(TAG).d("[initiate] reading session from db...");
                    PlaySessionInfo session = db.sessionDao().findSession(id, 0);
                    if (session == null) {
                        // No stored row, so a default session is built and saved, and the next
                        // resume with this id finds it.
                        session = getDefaultPlaySession(id);
                        TagLogger.withTag(TAG).i("[initiate] not session from db. creating a default one...");
                        db.sessionDao().insertSession(session);
                        TagLogger.withTag(TAG).i("[initiate] default session have saved to db.");
                    } else {
                        TagLogger.withTag(TAG).i("[initiate] got session from db: " + session);
                    }
                    playSessionInfo = session;
                    return Unit.INSTANCE;
                }
            }, true);
            // 刚从db里读出来的状态
            setPlayState(PlaySessionState.PREPARED);

            // Computed once and shared by the content and shift events.
            List<PlayMediaInfo> partialList = getPartialList();
            PlayListContentChangedEvent contentChange = new PlayListContentChangedEvent(
                    id,
                    0,
                    getPlayList().currentIndex,
                    getPlayList().mediaList,
                    partialList
            );
            // Old and new mode are equal because this replays the loaded state rather than
            // reporting a change.
            PlayListShiftModeChangedEvent shiftEvent = new PlayListShiftModeChangedEvent(
                    id,
                    playSessionInfo.shiftMode,
                    playSessionInfo.shiftMode,
                    partialList,
                    0, 16
            );
            PlayListRepeatModeChangedEvent repeatEvent = new PlayListRepeatModeChangedEvent(
                    playSessionInfo.id,
                    playSessionInfo.repeatMode,
                    playSessionInfo.repeatMode,
                    0, 8
            );
            for (PlaySessionListener listener : playListListeners) {
                listener.onPlayListContentChanged(contentChange);
                listener.onPlayListShiftModeChanged(shiftEvent);
                listener.onPlayListRepeatModeChanged(repeatEvent);
            }
        }
    }

    /**
     * Zero is rejected because resumeOrInitiate and getSessionId use 0 to mean no session.
     */
    @Override
    public final void initSession(long sessionId, PlayListInfo playListInfo, PlaySessionInfo.Statistics statistics) {
        if (sessionId == 0L) {
            throw new IllegalArgumentException("sessionId can't be zero!");
        }
        this.sessionId = sessionId;
        // 设置播放列表有一个过程，因此先触发准备中，然后再触发准备完毕，类似缓冲一样
        setPlayState(PlaySessionState.PREPARING);
        // A fresh default session takes the caller's statistics. It is inserted here, then deleted
        // and reinserted by setPlayList together with the playlist.
        final PlaySessionInfo session = getDefaultPlaySession(sessionId);
        session.statistics.copyFrom(statistics);
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.sessionDao().insertSession(session);
                return Unit.INSTANCE;
            }
        }, true);

        // 立刻读一次，模拟db读出来的状态
        playSessionInfo = session;
        // The modes come from the session itself, so setPlayList's shift branch emits no event.
        // Its repeat branch has no equality check, so it emits an event with old equal to new
        // whenever the mode is non-zero.
        setPlayList(playListInfo, playSessionInfo.repeatMode, playSessionInfo.shiftMode);
        setPlayState(PlaySessionState.PREPARED);
    }

    /**
     * Listeners are cleared first, so the UNINITIALIZED event reaches none of them.
     */
    @Override
    public final void release() {
        playListListeners.clear();
        setPlayState(PlaySessionState.UNINITIALIZED);
    }

    @Override
    public final void addSessionListener(PlaySessionListener playSessionListener) {
        // A listener already present (by equals) is ignored, so each listener is notified once per
        // event.
        if (playListListeners.contains(playSessionListener)) {
            return;
        }

        playListListeners.add(playSessionListener);
    }

    @Override
    public final void removeSessionListener(PlaySessionListener playSessionListener) {
        playListListeners.remove(playSessionListener);
    }

    @Override
    public final boolean updateIndex(PlayMediaInfo playMediaInfo, boolean byUser, boolean play) {
        Logger.Companion.i(TAG, "[updateIndex] entered");
        final int oldIndex = getPlayList().currentIndex;
        // select's result is what this method returns; oldIndex is read before select runs.
        final boolean playListContainsMedia = getPlayList().select(playMediaInfo);

        // Matched by id rather than equals, so passing a copy of the item still clears the stored
        // item's flag.
        PlayMediaInfo mediaAt = null;
        for (PlayMediaInfo media : getPlayList().mediaList) {
            if (media.id == playMediaInfo.id) {
                mediaAt = media;
                break;
            }
        }
        if (mediaAt != null) {
            // The chosen item loses its nextPlay flag so it is not moved along with the queued
            // items below.
            mediaAt.nextPlay = false;
        }
        List<PlayMediaInfo> nextPlayList = new ArrayList<>();
        for (PlayMediaInfo media : getPlayList().mediaList) {
            if (media.nextPlay) {
                nextPlayList.add(media);
            }
        }
        // 找到 nextPlay 并给它们搬家
        if (!nextPlayList.isEmpty()) {
            // Queued items are moved right after the chosen one, keeping their order. Example: [A,
            // N1, B, C, N2] with N1 and N2 flagged, choosing C: removal gives [A, B, C] and
            // currentIndex 2, and insertion at 3 gives [A, B, C, N1, N2]. If the chosen item is
            // not in the list, indexOf gives -1 and the queue goes to the front.
            List<PlayMediaInfo> list = getPlayList().mediaList;
            list.removeAll(nextPlayList);
            getPlayList().currentIndex = list.indexOf(playMediaInfo);
            // 插在新歌之后
            list.addAll(getPlayList().currentIndex + 1, nextPlayList);
            // The content event goes out before the index event, so listeners see the new order
            // before the new position.
            PlayListContentChangedEvent event = new PlayListContentChangedEvent(
                    getSessionId(),
                    0,
                    getPlayList().currentIndex,
                    getPlayList().mediaList,
                    getPartialList()
            );
            for (PlaySessionListener listener : playListListeners) {
                listener.onPlayListContentChanged(event);
            }

            PlayListIndexChangedEvent indexEvent = new PlayListIndexChangedEvent(
                    getSessionId(), oldIndex, getPlayList().currentIndex, getPlayList().size(), playMediaInfo, byUser, getPartialList(), play
            );
            for (PlaySessionListener listener : playListListeners) {
                listener.onPlayListIndexChanged(indexEvent);
            }
            // The order changed, so the whole playlist is saved, in the background.
            invokeDbAction(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    Logger.Companion.i(TAG, "[updateIndex] saving new playlist.");
                    db.sessionDao().savePlayList(getPlayList(), getSessionId());
                    return Unit.INSTANCE;
                }
            }, false);
        } else {
            PlayListIndexChangedEvent indexEvent = new PlayListIndexChangedEvent(
                    getSessionId(), oldIndex, getPlayList().currentIndex, getPlayList().size(), playMediaInfo, byUser, getPartialList(), play
            );
            for (PlaySessionListener listener : playListListeners) {
                listener.onPlayListIndexChanged(indexEvent);
            }
            // Only the position changed, so only currentIndex is written, in the background.
            invokeDbAction(new Function0<Unit>() {
                @Override
                public final Unit invoke() {
                    int count = db.playListDao().updateCurrentIndex(
                            getPlayList().id,
                            getPlayList().currentIndex
                    );
                    // A count of 0 means no playlist row matched the id; it is only logged.
                    if (count == 0) {
                        Logger.Companion.w(TAG, "[updateIndex] failed to update playList(id: " + getPlayList().id + "), ");
                    } else {
                        Logger.Companion.i(TAG, "[updateIndex] done saving db. index = " + getPlayList().currentIndex);
                    }
                    return Unit.INSTANCE;
                }
            }, false);
        }

        return playListContainsMedia;
    }

    /**
     * Inserts per mode (1 after the current item, 2 at the end, 3 rejected) and returns the
     * insertion index. On an empty list the mode is not checked, and both index and result stay 0.
     * The content event carries result, the playing item's position after insertion. currentIndex
     * is set to 0 only when the list was empty. Example: [A, B, C], currentIndex 1, mode 1, add
     * [X, Y]: index 2, list [A, B, X, Y, C], result 1.
     */
    @Override
    public final int addMedia(int mode, List<PlayMediaInfo> mediaList) {
        int result = 0;
        int index = 0;
        if (getPlayList().mediaList.isEmpty()) {
            // 列表之前是空的，直接添加，返回一个归零
            getPlayList().mediaList.addAll(mediaList);
            getPlayList().currentIndex = 0;
        } else {
            switch (mode) {
                case 1:
                    // 插入到当前曲目之后
                    index = getPlayList().currentIndex + 1;
                    break;
                case 2:
                    // 追加到列表末尾
                    index = getPlayList().size();
                    break;
                case 3:
                    throw new IllegalArgumentException("AppendMode.replace is not supported in addMedia!");
                default:
                    throw new IllegalArgumentException("unknown mode: " + mode);
            }
            // 记住之前的曲目的引用，在插入后找到之前的index
            PlayMediaInfo playingMedia = getPlayList().mediaList.get(getPlayList().currentIndex);
            getPlayList().mediaList.addAll(index, mediaList);
            result = getPlayList().mediaList.indexOf(playingMedia);
        }

        // The whole session is rewritten, and the caller waits for the write before listeners are
        // notified.
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.sessionDao().insertSession(playSessionInfo);
                return Unit.INSTANCE;
            }
        }, true);

        PlayListContentChangedEvent contentEvent = new PlayListContentChangedEvent(
                getSessionId(),
                0,
                result,
                getPlayList().mediaList,
                getPartialList()
        );
        for (PlaySessionListener listener : playListListeners) {
            listener.onPlayListContentChanged(contentEvent);
        }

        return index;
    }

    /**
     * On an empty list nothing happens: no event and no write.
     */
    @Override
    public final void removeMedia(List<PlayMediaInfo> mediaList) {
        if (getPlayList().mediaList.isEmpty()) {
            // 当前列表是空的
            return;
        }
        // 找到当前播放的曲目，移除后，得到曲目引用，然后在移除后的列表中查找他的新位置
        PlayMediaInfo playingMedia = CollectionsKt.getOrNull(getPlayList().mediaList, getPlayList().currentIndex);

        // removeAll drops every element equal to one in the argument, duplicates included.
        getPlayList().mediaList.removeAll(mediaList);
        getPlayList().refresh();

        if (getPlayList().mediaList.isEmpty()) {
            // An emptied list gets index -1.
            getPlayList().currentIndex = -1;
        } else {
            // 找到被播放的曲目在移除后的索引
            int newPlayingIndex = getPlayList().mediaList.indexOf(playingMedia);
            // Example: [A, B, C, D] at index 1, removing [B], gives [A, C, D]. B is gone, so index
            // 1 now points at C, the item after it. Removing [D] at index 3 leaves index 3, which
            // is past [A, B, C], so it wraps to 0.
            if (newPlayingIndex == -1) {
                // 播放中的曲目被移除了，索引置为当前索引，如果超出范围，接着回零
                newPlayingIndex = getPlayList().currentIndex;
                if (newPlayingIndex >= getPlayList().mediaList.size()) {
                    newPlayingIndex = 0;
                }
            }
            getPlayList().currentIndex = newPlayingIndex;
        }

        PlayListContentChangedEvent event = new PlayListContentChangedEvent(
                getSessionId(),
                0,
                getPlayList().currentIndex,
                getPlayList().mediaList,
                getPartialList()
        );

        for (PlaySessionListener listener : playListListeners) {
            listener.onPlayListContentChanged(event);
        }

        // Written in the background after listeners are notified; a failure reaches them through
        // onException.
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.sessionDao().insertSession(playSessionInfo);
                return Unit.INSTANCE;
            }
        }, false);
    }

    /**
     * Empties the in-memory list and tells listeners the list is empty with index -1. It then
     * queues clearAllTables in the background, a database-wide call rather than a delete keyed by
     * this session's id.
     */
    @Override
    public final void clearAll() {
        getPlayList().mediaList.clear();

        PlayListContentChangedEvent event = new PlayListContentChangedEvent(
                getSessionId(),
                0,
                -1,
                CollectionsKt.<PlayMediaInfo>emptyList(),
                CollectionsKt.<PlayMediaInfo>emptyList()
        );

        for (PlaySessionListener listener : playListListeners) {
            listener.onPlayListContentChanged(event);
        }

        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.clearAllTables();
                return Unit.INSTANCE;
            }
        }, false);
    }

    /**
     * Distance is fixed at 1; the playlist's getIndex does the lookup.
     */
    @Override
    public final int getIndex(int direction) {
        return getPlayList().getIndex(direction, 1);
    }

    @Override
    public final List<PlayMediaInfo> getMediaList() {
        return getPlayList().mediaList;
    }

    /**
     * Before a session is loaded this reports 0, the value setPlayList treats as the default
     * repeat mode.
     */
    @Override
    public final int getRepeatMode() {
        return playSessionInfo == null ? 0 : playSessionInfo.repeatMode;
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
        // Same value means no event and no write; this needs a loaded session.
        if (repeatMode == playSessionInfo.repeatMode) {
            return;
        }
        int old = playSessionInfo.repeatMode;
        playSessionInfo.repeatMode = repeatMode;
        // 发送事件
        PlayListRepeatModeChangedEvent event = new PlayListRepeatModeChangedEvent(
                playSessionInfo.id, old, playSessionInfo.repeatMode, 0, 8
        );
        for (PlaySessionListener listener : playListListeners) {
            listener.onPlayListRepeatModeChanged(event);
        }

        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.sessionDao().updateRepeatMode(playSessionInfo.id, playSessionInfo.repeatMode);
                return Unit.INSTANCE;
            }
        }, false);
    }

    @Override
    public final int getShiftMode() {
        // Before a session is loaded this reports 1, the value setPlayList treats as the default
        // shift mode.
        return playSessionInfo == null ? 1 : playSessionInfo.shiftMode;
    }

    @Override
    public final void setShiftMode(int shiftMode) {
        if (shiftMode == playSessionInfo.shiftMode) {
            return;
        }
        int old = playSessionInfo.shiftMode;
        // Set through setShiftMode rather than the field. The event's partial list is built after
        // this change.
        playSessionInfo.setShiftMode(shiftMode);
        // 发送事件
        PlayListShiftModeChangedEvent event = new PlayListShiftModeChangedEvent(
                playSessionInfo.id, old, shiftMode, getPartialList(), 0, 16
        );
        for (PlaySessionListener listener : playListListeners) {
            listener.onPlayListShiftModeChanged(event);
        }

        // Background write of the shift mode only; errors reach listeners through onException.
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                db.sessionDao().updateShiftMode(playSessionInfo.id, playSessionInfo.shiftMode);
                return Unit.INSTANCE;
            }
        }, false);
    }

    @Override
    public final PlayMediaInfo getAt(int direction) {
        return find(direction, 1);
    }

    /**
     * Directions -1 and 1 call previous and next and ignore distance; only 0 passes distance to
     * getIndex. Any other direction throws.
     */
    @Override
    public final PlayMediaInfo find(int direction, int distance) {
        switch (direction) {
            case -1:
                // 上一首
                return getPlayList().previous(true);
            case 0:
                // 移动
                return getPlayList().get(getPlayList().getIndex(direction, distance));
            case 1:
                // 下一首
                return getPlayList().next(true);
            default:
                throw new IllegalArgumentException("unsupported direction: " + direction);
        }
    }

    /**
     * Always three entries, in the order previous, current, next, as returned by find; rebuilt for
     * each event.
     */
    final private List<PlayMediaInfo> getPartialList() {
        return CollectionsKt.listOf(
                find(-1, 1),
                find(0, 1),
                find(1, 1)
        );
    }

    /**
     * Modes equal to their defaults (shift 1, repeat 0) leave the session's values untouched. The
     * shift event fires only on a real change, while the repeat event fires whenever repeatMode is
     * non-zero, even if unchanged.
     */
    private void setPlayList(PlayListInfo playListInfo, final int repeatMode, final int shiftMode) {
        // 只有传入的不是默认切换模式（1）时才覆盖会话中的设置
        if (shiftMode != 1) {
            final int old = playSessionInfo.shiftMode;
            playSessionInfo.setShiftMode(shiftMode);
            // 发送事件
            if (old != shiftMode) {
                PlayListShiftModeChangedEvent event = new PlayListShiftModeChangedEvent(
                        playSessionInfo.id, old, shiftMode, getPartialList(), 0, 16
                );
                for (PlaySessionListener listener : playListListeners) {
                    listener.onPlayListShiftModeChanged(event);
                }
            }
        }
        // 只有传入的不是默认循环模式（0）时才覆盖会话中的设置
        if (repeatMode != 0) {
            int old = playSessionInfo.repeatMode;
            playSessionInfo.repeatMode = repeatMode;
            // 发送事件
            PlayListRepeatModeChangedEvent event = new PlayListRepeatModeChangedEvent(
                    playSessionInfo.id, old, playSessionInfo.repeatMode, 0, 8
            );
            for (PlaySessionListener listener : playListListeners) {
                listener.onPlayListRepeatModeChanged(event);
            }
        }
        // The playlist is attached and bound before the write, so the inserted session object
        // holds the new playlist.
        playSessionInfo.playList = playListInfo;
        playListInfo.bindSession(playSessionInfo);
        // 更新 db
        invokeDbAction(new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                long sessionId = playSessionInfo.id;
                // Delete and insert run in one blocking transaction, so the stored session is
                // replaced as a unit.
                db.sessionDao().deleteSession(sessionId);
                db.sessionDao().insertSession(playSessionInfo);
                return Unit.INSTANCE;
            }
        }, true);

        // Uses the sessionId field, not playSessionInfo.id.
        PlayListContentChangedEvent event = new PlayListContentChangedEvent(
                sessionId,
                0,
                playListInfo.currentIndex,
                playListInfo.mediaList,
                getPartialList()
        );
        for (PlaySessionListener listener : playListListeners) {
            listener.onPlayListContentChanged(event);
        }
    }

    /**
     * Runs action0 between beginTransaction and endTransaction. If it throws,
     * setTransactionSuccessful is skipped and endTransaction, run in finally, rolls the
     * transaction back. When blocking, blockingAwait makes the caller wait and rethrows any error
     * on the calling thread. Otherwise the work is subscribed, and any error goes to every
     * listener's onException on the scheduler's thread.
     */
    private void invokeDbAction(final Function0<Unit> action0, boolean blocking) {
        Completable completable = Completable
                .fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() {
                        try {
                            db.beginTransaction();
                            action0.invoke();
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                        return Unit.INSTANCE;
                    }
                }).subscribeOn(scheduler);

        // Completable.fromCallable is lazy, so nothing runs until blockingAwait or subscribe.
        if (blocking) {
            completable.blockingAwait();
        } else {
            completable.subscribe(NoOpAction.INSTANCE, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable it) {
                    for (PlaySessionListener listener: playListListeners) {
                        listener.onException(it);
                    }
                }
            });
        }
    }

    /**
     * Shared by resumeOrInitiate for a missing row and by initSession for a new session.
     */
    static PlaySessionInfo getDefaultPlaySession(long id) {
        return new PlaySessionInfo(id, null, 2);
    }
}
