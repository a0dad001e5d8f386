package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.base.pager.Mapper;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.FavoriteSongUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.HistorySongUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.IAddUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.LocalSongUiModel;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.modular.songutil.SongPlaybackInfoKt;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a song to the UI model of the tab it is shown in; tab 0 and unknown tabs use the local model.
 */
@Metadata(d1 = {"\u0000\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0005¢\u0006\u0002\u0010\u0006J\u0010\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004¢\u0006\u0002\n\u0000¨\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/mapper/AddSongUIMapper;", "Lcom/tencent/qqmusicrecognition/base/pager/Mapper;", "Lcom/tencent/component/song/SongInfo;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/IAddUiModel;", "tabId", "", "(I)V", "map", "input", "app_release"}, k = 1, mv = {1, 4, 1})
public final class AddSongUIMapper implements Mapper<SongInfo, IAddUiModel> {
    private final int tabId;

    public AddSongUIMapper(int tabId) {
        this.tabId = tabId;
    }

    @Override
    public IAddUiModel map(SongInfo input) {
        return toUiModel(input);
    }

    public final IAddUiModel toUiModel(SongInfo input) {
        Intrinsics.checkNotNullParameter(input, "input");
        switch (tabId) {
            case 0:
                String name = input.name();
                Intrinsics.checkNotNullExpressionValue(name, "input.name()");
                String allSingersName = SongPlaybackInfoKt.allSingersName(input);
                String coverUrl = SongPlaybackInfoKt.coverUrl(input,CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl == null) {
                    coverUrl = "";
                }
                boolean canPlay = SongPlaybackInfoKt.canPlay(input);
                Integer blockMsg = SongPlaybackInfoKt.blockMsg(input);
                int intValue = blockMsg != null ? blockMsg.intValue() : 0;
                long id = input.id;
                return new LocalSongUiModel(name, allSingersName, coverUrl, canPlay, intValue, false, id, null, 128);
            case 1:
                String name2 = input.name();
                Intrinsics.checkNotNullExpressionValue(name2, "input.name()");
                String allSingersName2 = SongPlaybackInfoKt.allSingersName(input);
                String coverUrl2 = SongPlaybackInfoKt.coverUrl(input,CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl2 == null) {
                    coverUrl2 = "";
                }
                boolean canPlay2 = SongPlaybackInfoKt.canPlay(input);
                Integer blockMsg2 = SongPlaybackInfoKt.blockMsg(input);
                int intValue2 = blockMsg2 != null ? blockMsg2.intValue() : 0;
                long id2 = input.id;
                return new FavoriteSongUiModel(name2, allSingersName2, coverUrl2, canPlay2, intValue2, false, id2, null, 128);
            case 2:
                String name3 = input.name();
                Intrinsics.checkNotNullExpressionValue(name3, "input.name()");
                String allSingersName3 = SongPlaybackInfoKt.allSingersName(input);
                String coverUrl3 = SongPlaybackInfoKt.coverUrl(input,CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl3 == null) {
                    coverUrl3 = "";
                }
                boolean canPlay3 = SongPlaybackInfoKt.canPlay(input);
                Integer blockMsg3 = SongPlaybackInfoKt.blockMsg(input);
                int intValue3 = blockMsg3 != null ? blockMsg3.intValue() : 0;
                long id3 = input.id;
                return new HistorySongUiModel(name3, allSingersName3, coverUrl3, canPlay3, intValue3, false, id3, null, 128);
            default:
                String name4 = input.name();
                Intrinsics.checkNotNullExpressionValue(name4, "input.name()");
                String allSingersName4 = SongPlaybackInfoKt.allSingersName(input);
                String coverUrl4 = SongPlaybackInfoKt.coverUrl(input,CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl4 == null) {
                    coverUrl4 = "";
                }
                boolean canPlay4 = SongPlaybackInfoKt.canPlay(input);
                Integer blockMsg4 = SongPlaybackInfoKt.blockMsg(input);
                int intValue4 = blockMsg4 != null ? blockMsg4.intValue() : 0;
                long id4 = input.id;
                return new LocalSongUiModel(name4, allSingersName4, coverUrl4, canPlay4, intValue4, false, id4, null, 128);
        }
    }
}
