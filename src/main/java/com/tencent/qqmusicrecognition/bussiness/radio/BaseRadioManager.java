package com.tencent.qqmusicrecognition.bussiness.radio;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(mv = {1, 4, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\b&\u0018\0 \n2\u00020\u0001:\u0001\nB\u0005\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0003\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/BaseRadioManager;", "Lcom/tencent/qqmusicrecognition/bussiness/radio/IRadioManager;", "()V", "playRadio", "", "songs", "", "Lcom/tencent/qqmusicrecognition/bussiness/radio/RadioSongInfo;", "strategy", "", "Companion", "app_release"})
public abstract class BaseRadioManager implements IRadioManager {
    public static final Companion Companion = new Companion((byte)0);

    public BaseRadioManager() {
    }

    @Override // com.tencent.qqmusicrecognition.bussiness.radio.IRadioManager
    public void playRadio(List<RadioSongInfo> songs, int strategy) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        Iterable<RadioSongInfo> songList = songs;
        Collection entities = new ArrayList<Object>();

        for(Object element : songList) {
            RadioSongInfo it = (RadioSongInfo)element;
            SongInfo entity = it.getEntity();
            if (entity != null) {
                entities.add(entity);
            }
        }
        List playList = (List)entities;

        if (PlayModes.Companion.shouldReplacePlayList(strategy)) {
            PlaybackController.shared.setPlayList(playList, 0, true, 0);
        } else {
            PlaybackController.shared.addPlayList(playList, false, 0);
        }

    }

    @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/radio/BaseRadioManager$Companion;", "", "()V", "TAG", "", "app_release"})
    public static final class Companion {

        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
