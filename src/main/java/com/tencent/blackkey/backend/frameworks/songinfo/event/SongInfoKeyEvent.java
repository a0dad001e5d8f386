package com.tencent.blackkey.backend.frameworks.songinfo.event;

import com.tencent.component.song.SongInfo;

import java.util.Map;
import java.util.Set;

/**
 * Songs the repository saved, by what changed in them (a change name such as "pay" or "id" to the
 * songs that changed so).
 */
public final class SongInfoKeyEvent {
    public final Map<String, Set<SongInfo>> songsByKey;

    public SongInfoKeyEvent(Map<String, Set<SongInfo>> songsByKey) {
        this.songsByKey = songsByKey;
    }
}
