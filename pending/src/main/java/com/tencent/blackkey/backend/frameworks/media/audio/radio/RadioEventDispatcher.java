/*
 * Turns loader callbacks into per-radio status events and song-id preload events, each pushed to
 * its own BehaviorSubject that subscribers reach as an Observable through the two getters.
 * beforeLoading emits Searching, onLoaded emits NoMedia or Buffered depending on the response
 * list, and onLoadingError emits Buffered.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.radio;

import com.tencent.blackkey.media.session.radio.PlayMediaLoader;
import com.tencent.blackkey.media.session.radio.RadioPlaySessionControl;
import com.tencent.component.song.SongId;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

/**
 * Turns loader callbacks for a radio id into status and preload events. Both are BehaviorSubjects,
 * so a new subscriber first receives the latest event.
 */
public final class RadioEventDispatcher implements IRadioEventDispatcher, RadioPlaySessionControl.Listener {
    /**
     * One subject serves every radio id, so a late subscriber replays only the newest event,
     * whichever radio it came from, and must check the id.
     */
    private final BehaviorSubject<RadioStatusEvent> radioStatus;
    private final BehaviorSubject<RadioPreloadEvent> radioPreload;

    public RadioEventDispatcher() {
        BehaviorSubject<RadioStatusEvent> statusSubject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(statusSubject, "BehaviorSubject.create<I…her.RadioStatusEvent>()!!");
        this.radioStatus = statusSubject;
        BehaviorSubject<RadioPreloadEvent> preloadSubject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(preloadSubject, "BehaviorSubject.create<I…er.RadioPreloadEvent>()!!");
        this.radioPreload = preloadSubject;
    }

    @Override
    public final Observable<RadioStatusEvent> getRadioStatus() {
        return (Observable<RadioStatusEvent>) this.radioStatus;
    }

    @Override
    public final Observable<RadioPreloadEvent> getRadioPreload() {
        return (Observable<RadioPreloadEvent>) this.radioPreload;
    }

    @Override
    public final void onLoaded(long id, PlayMediaLoader.Response resp) {
        Intrinsics.checkParameterIsNotNull(resp, "resp");
        BehaviorSubject<RadioStatusEvent> behaviorSubject = this.radioStatus;
        Collection list = resp.list;
        // A null list and an empty list both map to NoMedia; a list of three songs maps to
        // Buffered.
        boolean b = list == null || list.isEmpty();
        behaviorSubject.onNext(new RadioStatusEvent(id, b ? RadioStatus.NoMedia : RadioStatus.Buffered));
    }

    @Override
    public final void onLoadingError(long id, Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // The throwable is not forwarded; only a Buffered status for this id is emitted.
        radioStatus.onNext(new RadioStatusEvent(id, RadioStatus.Buffered));
    }

    @Override
    public final void beforeLoading(long id) {
        // Sent before loading starts, so a normal cycle reads Searching, then Buffered or NoMedia.
        radioStatus.onNext(new RadioStatusEvent(id, RadioStatus.Searching));
    }

    /**
     * This is not one of the listener overrides. It publishes the given song ids for the radio,
     * and data must be non-null.
     */
    public final void onPreload(long id, List<SongId> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        radioPreload.onNext(new RadioPreloadEvent(id, data));
    }
}
