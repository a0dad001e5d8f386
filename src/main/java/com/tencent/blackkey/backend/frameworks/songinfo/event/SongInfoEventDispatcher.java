package com.tencent.blackkey.backend.frameworks.songinfo.event;

import io.reactivex.subjects.PublishSubject;

/**
 * Tells subscribers which songs changed each time the song info repository saves songs.
 */
public final class SongInfoEventDispatcher {
    public final PublishSubject<SongInfoKeyEvent> subject = PublishSubject.create();
}
