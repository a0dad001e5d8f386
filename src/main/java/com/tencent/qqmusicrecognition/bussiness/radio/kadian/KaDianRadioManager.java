/*
 * Plays a radio channel with id 3. It turns the given RadioSongInfo entries into SongInfo entities
 * and hands them to the shared PlaybackController. The strategy argument, checked through
 * PlayModes, decides whether the current play list is replaced or appended to.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.kadian;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.bussiness.radio.BaseRadioManager;
import com.tencent.qqmusicrecognition.bussiness.radio.PlayModes;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioSongInfo;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class KaDianRadioManager extends BaseRadioManager {

    private final int id = 3;

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final void playRadio(List<RadioSongInfo> songs, int strategy) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        Iterable<RadioSongInfo> iterable = songs;
        Collection collection = new ArrayList();
        // Entries whose getEntity returns null are dropped, so the list passed to the controller
        // can be shorter than songs, or even empty.
        for (RadioSongInfo info : iterable) {
            SongInfo entity = info.getEntity();
            if (entity != null) collection.add(entity);
        }
        List list = (List) collection;
        // Either replace the play list starting at the first song, or append to it
        if (PlayModes.Companion.shouldReplacePlayList(strategy)) {
            PlaybackController.shared.setPlayList(list, 0, true, 1);
            return;
        }
        PlaybackController.shared.addPlayList(list, false, 1);
    }
}
