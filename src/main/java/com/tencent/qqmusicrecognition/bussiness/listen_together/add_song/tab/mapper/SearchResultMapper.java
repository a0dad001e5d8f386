package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper;

import com.tencent.component.song.Song;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.SearchSongUiModel;
import com.tencent.qqmusicrecognition.bussiness.search.SearchResult;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005¢\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0002H\u0016¨\u0006\u0007"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/mapper/SearchResultMapper;", "Lcom/tencent/qqmusicrecognition/base/pager/Mapper;", "Lcom/tencent/qqmusicrecognition/bussiness/search/SearchResult;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/SearchSongUiModel;", "()V", "map", "input", "app_release"}, k = 1, mv = {1, 4, 1})
public final class SearchResultMapper implements com.tencent.qqmusicrecognition.base.pager.Mapper<SearchResult, SearchSongUiModel> {
    @Override
    public SearchSongUiModel map(SearchResult input) {
        return toSearchSongUiModel(input);
    }

    public static SearchSongUiModel toSearchSongUiModel(SearchResult input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Song song = input.song;
        String rawName = song.name;
        String songName = rawName == null ? "" : rawName;
        String allSingersName = SongPlayKt.allSingersName(song);
        String pictureUrl = CoverUtils.INSTANCE.getPictureUrl(song.albumMid, song.albumDisplayName);
        String coverUrl = pictureUrl == null ? "" : pictureUrl;
        boolean canPlay = SongPlayKt.canPlay(song);
        SearchResult searchResult = input;
        // toast shown when an unplayable song is tapped
        Integer toastResOrNull = null;
        if (!SongPlayKt.canPlay(song)) {
            int toastRes = R.string.song_unplayable_default;
            boolean isOversea = false;
            switch (song.payTrackPrice) {
                case 18:
                case 23:
                    isOversea = true;
                    break;
            }
            if (isOversea) {
                toastRes = R.string.song_unplayable_toast_oversea;
            } else {
                boolean noCopyRight = !SongPlayKt.canPlay(song) && !SongPlayKt.isDigitalAlbum(song) && !SongPlayKt.isVipOnly(song);
                if (noCopyRight) {
                    toastRes = R.string.song_unplayable_toast_copyright;
                } else if (SongPlayKt.isDigitalAlbum(song)) {
                    toastRes = R.string.song_unplayable_toast_digital_album;
                } else if (SongPlayKt.isVipOnly(song)) {
                    toastRes = R.string.song_unplayable_toast_vip;
                }
            }
            toastResOrNull = Integer.valueOf(toastRes);
        }
        SongInfo currentSong = PlaybackController.shared.getCurrentSong();
        boolean isCurrentSong = Intrinsics.areEqual(currentSong != null ? currentSong.getSongInfo() : null, song);
        return new SearchSongUiModel(songName, allSingersName, coverUrl, canPlay, toastResOrNull, false, searchResult.song.songId, searchResult.tag, isCurrentSong);
    }
}
