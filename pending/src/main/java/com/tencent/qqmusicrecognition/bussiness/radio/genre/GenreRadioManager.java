package com.tencent.qqmusicrecognition.bussiness.radio.genre;

import com.tencent.blackkey.common.utils.Event;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.backend.framework.media.audio.SongPlayEventManager;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.bussiness.radio.BaseRadioManager;
import com.tencent.qqmusicrecognition.bussiness.radio.PlayModes;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioSongInfo;
import com.tencent.qqmusicrecognition.extensions.EventExtKt;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(mv = {1, 4, 1}, d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \r2\u00020\u0001:\u0001\rB\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0007\u001a\u00020\b2\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\n2\u0006\u0010\f\u001a\u00020\u0004H\u0016R\u0014\u0010\u0003\u001a\u00020\u0004X\u0096D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u000e"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/genre/GenreRadioManager;", "Lcom/tencent/qqmusicrecognition/bussiness/radio/BaseRadioManager;", "()V", "id", "", "getId", "()I", "playRadio", "", "songs", "", "Lcom/tencent/qqmusicrecognition/bussiness/radio/RadioSongInfo;", "strategy", "Companion", "app_release"})
public final class GenreRadioManager extends BaseRadioManager {
    public static final Companion Companion = new Companion((byte) 0);
    private final int id = 2;

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/genre/GenreRadioManager$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public GenreRadioManager() {
        AppContext.Companion companion = AppContext.Companion;
        Event<SongPlayEventManager.SongInfoResolver> songInfoResolvers = AppContext.Companion.get().getManager(SongPlayEventManager.class).songInfoResolvers;
        EventExtKt.clear(songInfoResolvers);
        songInfoResolvers.register(new GenreRadioResolver());
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final void playRadio(List<RadioSongInfo> list, int i) {
        // Only songs with both a url and an entity can be played
        Collection arrayList = new ArrayList();
        for (Object next : list) {
            RadioSongInfo radioSongInfo = (RadioSongInfo) next;
            if ((radioSongInfo.getSongUrl() == null || radioSongInfo.getEntity() == null) ? false : true) {
                arrayList.add(next);
            }
        }
        Iterable<RadioSongInfo> iterable = (Iterable) ((List) arrayList);
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (RadioSongInfo radioSongInfo2 : iterable) {
            String songUrl = radioSongInfo2.getSongUrl();
            Logger.Companion.d("GenreRadioManager", "[playRadio] song name " + radioSongInfo2.getSongName() + ", artist name " + radioSongInfo2.getSingerName() + ", song url " + songUrl);
            Intrinsics.checkNotNull(songUrl);
            SongInfo entity = radioSongInfo2.getEntity();
            Intrinsics.checkNotNull(entity);
            arrayList2.add(TuplesKt.to(songUrl, entity));
        }
        List list2 = (List) arrayList2;
        if (PlayModes.Companion.isSingleLoop(i)) {
            PlaybackController.shared.setUrlPlayList(list2, 0, true);
            return;
        }
        PlaybackController.shared.addUrlPlayList(list2, false);
    }
}
