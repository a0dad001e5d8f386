/*
 * Keeps one PlayMediaLoader per radio id and turns play-list index and content change events from
 * the audio play manager into a ReachingEnd signal (None, Start or End) per play session id.
 * onCreate must run first: it stores the context that getRadio and both handlers read, and
 * registers the two handlers on the remote manager. Signals go to the BehaviorSubjects in
 * reachingEndDispatcherMap; events from the main session reset every subject to None. onDestroy
 * disposes what onCreate registered.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.radio;

import c.a.y;

import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.media.session.radio.PlayMediaLoader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import dordara.paradox.modules.media.event.PlayListContentChangedEvent;
import dordara.paradox.modules.media.event.PlayListIndexChangedEvent;

public final class RadioManager implements IManager {
    private IModularContext mContext;
    /**
     * Loader cache keyed by radio id; a synchronized LinkedHashMap, so it keeps insertion order
     * and getRadio can lock on it for get-or-create.
     */
    private Map<Long, PlayMediaLoader> radioRack = Collections.synchronizedMap(new LinkedHashMap<Long, PlayMediaLoader>());
    /**
     * One BehaviorSubject per play session id; ids with no entry get no signal from
     * dispatchReachingEnd.
     */
    private final Map<Long, BehaviorSubject<ReachingEnd>> reachingEndDispatcherMap = new LinkedHashMap<>();
    /**
     * Holds the two registrations made in onCreate, released together in onDestroy.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onCreate(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        mContext = context;
        y remoteManager = context.getRemoteManager(IAudioMediaPlayManager.class);
        disposable.c(remoteManager.j((Function) PlayListIndexEventSource.INSTANCE).a((Consumer) new Consumer() {
            @Override
            public final void accept(Object o) {
                PlayListIndexChangedEvent event = (PlayListIndexChangedEvent) o;
                // mContext is only set in onCreate; if it is still null the call throws naming the
                // property instead of a bare NullPointerException.
                IModularContext modularContext = mContext;
                if (modularContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                }
                // 主会话的事件: 所有电台都不处于列表边界
                if (modularContext.getConfig(MediaConfig.class).getMainSessionId() == event.playSessionId) {
                    for (BehaviorSubject<RadioManager.ReachingEnd> behaviorSubject : RadioManager.this.reachingEndDispatcherMap.values()) {
                        behaviorSubject.onNext(RadioManager.ReachingEnd.None);
                    }
                    return;
                }
                // Start is tested before End, so a one-item list (total 1, newIndex 0) reports
                // Start; with total 5, newIndex 4 gives End and 2 gives None.
                if (event.newIndex == 0) {
                    RadioManager.this.dispatchReachingEnd(event.playSessionId, RadioManager.ReachingEnd.Start);
                    return;
                } else if (event.newIndex == event.total - 1) {
                    RadioManager.this.dispatchReachingEnd(event.playSessionId, RadioManager.ReachingEnd.End);
                    return;
                } else {
                    RadioManager.this.dispatchReachingEnd(event.playSessionId, RadioManager.ReachingEnd.None);
                    return;
                }
            }
        }, (Consumer) IndexEventNoOpConsumer.INSTANCE));
        // Same decision as the index handler, but the position comes from startIndex and the last
        // index from data.size() - 1.
        disposable.c(remoteManager.j((Function) PlayListContentEventSource.INSTANCE).a((Consumer) new Consumer() {
            @Override
            public final void accept(Object o) {
                PlayListContentChangedEvent event2 = (PlayListContentChangedEvent) o;
                IModularContext modularContext = mContext;
                if (modularContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                }
                // 主会话的事件: 所有电台都不处于列表边界
                if (event2.playSessionId == modularContext.getConfig(MediaConfig.class).getMainSessionId()) {
                    for (BehaviorSubject<RadioManager.ReachingEnd> behaviorSubject : RadioManager.this.reachingEndDispatcherMap.values()) {
                        behaviorSubject.onNext(RadioManager.ReachingEnd.None);
                    }
                    return;
                }
                if (event2.startIndex == 0) {
                    RadioManager.this.dispatchReachingEnd(event2.playSessionId, RadioManager.ReachingEnd.Start);
                    return;
                } else if (event2.startIndex == event2.data.size() - 1) {
                    RadioManager.this.dispatchReachingEnd(event2.playSessionId, RadioManager.ReachingEnd.End);
                    return;
                } else {
                    RadioManager.this.dispatchReachingEnd(event2.playSessionId, RadioManager.ReachingEnd.None);
                    return;
                }
            }
        }, (Consumer) ContentEventNoOpConsumer.INSTANCE));
    }

    // 取出该 id 的电台, 不存在时新建并放入缓存
    public final PlayMediaLoader getRadio(long id) {
        Map<Long, PlayMediaLoader> radioRack = this.radioRack;
        Intrinsics.checkExpressionValueIsNotNull(radioRack, "radioRack");
        Long key = id;
        PlayMediaLoader loader;
        // Lookup and insert run under the map's own lock, so two callers with the same id get the
        // same loader and only the first one calls createRadio.
        synchronized (radioRack) {
            loader = radioRack.get(key);
            if (loader == null) {
                IModularContext context = this.mContext;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mContext");
                }
                loader = context.getConfig(MediaConfig.class).createRadio();
                radioRack.put(key, loader);
            }
        }
        Intrinsics.checkExpressionValueIsNotNull(loader, "radioRack.getOrPut(id) {…va).createRadio(id)\n    }");
        return loader;
    }

    /**
     * Synchronized on this manager; sends the signal only to the subject registered for this
     * session id and ignores ids without one.
     */
    private final synchronized void dispatchReachingEnd(long id, ReachingEnd reachingEnd) {
        BehaviorSubject<ReachingEnd> behaviorSubject = reachingEndDispatcherMap.get(id);
        if (behaviorSubject != null) {
            behaviorSubject.onNext(reachingEnd);
            return;
        }
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onDestroy(IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Disposes the registrations from onCreate; the loaders in radioRack and the subjects are
        // left as they are.
        disposable.dispose();
    }

    /**
     * Position of a session's current item: None in the middle, Start at index 0, End at the last
     * index.
     */
    public enum ReachingEnd {
        None,
        Start,
        End
    }
}
