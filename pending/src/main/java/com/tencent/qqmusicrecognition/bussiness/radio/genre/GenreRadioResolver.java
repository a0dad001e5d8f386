package com.tencent.qqmusicrecognition.bussiness.radio.genre;

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.backend.framework.media.audio.SongPlayEventManager;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.radio.ControlPanel.RadioSongItem;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioKeeper;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioSongInfo;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import io.reactivex.Single;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

@Metadata(mv = {1, 4, 1}, d1 = {"\0!\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016J\u0016\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\b0\u00072\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\t"}, d2 = {"com/tencent/qqmusicrecognition/bussiness/radio/genre/GenreRadioManager$resolver$1", "Lcom/tencent/blackkey/platform/backend/framework/media/audio/SongPlayEventManager$SongInfoResolver;", "canResolve", "", "playMediaInfo", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "resolve", "Lio/reactivex/Single;", "Lcom/tencent/component/song/SongInfo;", "app_release"})
public final class GenreRadioResolver implements SongPlayEventManager.SongInfoResolver {
    @Override
    public final boolean canResolve(PlayMediaInfo playMediaInfo) {
        return true;
    }

    GenreRadioResolver() {
    }

    @Override
    public final Single<SongInfo> resolve(PlayMediaInfo playMediaInfo) {
        RadioSongInfo songInfo;
        int indexOf = PlaybackController.getPlayList2().indexOf(playMediaInfo);
        RadioKeeper radioKeeper = RadioKeeper.INSTANCE;
        List<RadioSongItem> radioSongs = RadioKeeper.getRadioSongs();
        RadioSongItem radioSongItem = CollectionsKt.getOrNull(radioSongs, indexOf);
        if (radioSongItem == null) {
            songInfo = null;
        } else {
            songInfo = radioSongItem.getSongInfo();
        }
        Logger.Companion.i("GenreRadioManager", "[resolve] song is null " + (songInfo == null) + ", index " + indexOf + ", radio song list size " + radioSongs.size() + ", play media info, id " + playMediaInfo.id + ", uri " + playMediaInfo.uri);
        SongInfo songHandle;
        String emptySongInfo;
        // Without a matching radio song a placeholder local song is resolved
        if (songInfo == null) {
            songHandle = new SongInfo(0L, SongType.LOCAL);
            String string = AppResources.getString(R.string.empty_songinfo);
            songHandle.setSongName(string);
        } else {
            AppContext.Companion companion = AppContext.Companion;
            long mediaDuration = AppContext.Companion.get().getManager(IAudioMediaPlayManager.class).getMediaDuration();
            Integer songId = songInfo.getSongId();
            long intValue = songId != null ? (long) songId.intValue() : 0L;
            String songName = songInfo.getSongName();
            String singerName = songInfo.getSingerName();
            emptySongInfo = AppResources.getString(R.string.empty_songinfo);
            SongInfo songHandle2 = new SongInfo(intValue, SongType.LOCAL);
            if (songName == null) {
                songName = emptySongInfo;
            }
            songHandle2.setSongName(songName);
            if (singerName == null) {
                singerName = emptySongInfo;
            }
            songHandle2.getSongInfo().getBaseInfo().setName(singerName);
            songHandle2.getSongInfo().getBaseInfo().setTitle(singerName);
            songHandle2.getSongInfo().duration = mediaDuration;
            songHandle = songHandle2;
        }
        Single<SongInfo> just = Single.just(songHandle);
        return just;
    }
}
