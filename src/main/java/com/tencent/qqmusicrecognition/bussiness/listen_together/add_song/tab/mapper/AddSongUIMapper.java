package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.base.pager.Mapper;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.MyBoostSongUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.HistorySongUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.IAddUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.MyFavSongUiModel;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a song to the UI model of the tab it is shown in; tab 0 and unknown tabs use the favourite model.
 */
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
                String allSingersName = SongPlayKt.allSingersName(input.getSongInfo());
                String coverUrl = CoverUtils.INSTANCE.getSongPicture(input, CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl == null) {
                    coverUrl = "";
                }
                boolean canPlay = SongPlayKt.canPlay(input.getSongInfo());
                Integer blockMsg = SongPlayKt.blockMsg(input.getSongInfo());
                int intValue = blockMsg != null ? blockMsg.intValue() : 0;
                long id = input.id;
                return new MyFavSongUiModel(name, allSingersName, coverUrl, canPlay, intValue, false, id);
            case 1:
                String name2 = input.name();
                Intrinsics.checkNotNullExpressionValue(name2, "input.name()");
                String allSingersName2 = SongPlayKt.allSingersName(input.getSongInfo());
                String coverUrl2 = CoverUtils.INSTANCE.getSongPicture(input, CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl2 == null) {
                    coverUrl2 = "";
                }
                boolean canPlay2 = SongPlayKt.canPlay(input.getSongInfo());
                Integer blockMsg2 = SongPlayKt.blockMsg(input.getSongInfo());
                int intValue2 = blockMsg2 != null ? blockMsg2.intValue() : 0;
                long id2 = input.id;
                return new MyBoostSongUiModel(name2, allSingersName2, coverUrl2, canPlay2, intValue2, false, id2);
            case 2:
                String name3 = input.name();
                Intrinsics.checkNotNullExpressionValue(name3, "input.name()");
                String allSingersName3 = SongPlayKt.allSingersName(input.getSongInfo());
                String coverUrl3 = CoverUtils.INSTANCE.getSongPicture(input, CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl3 == null) {
                    coverUrl3 = "";
                }
                boolean canPlay3 = SongPlayKt.canPlay(input.getSongInfo());
                Integer blockMsg3 = SongPlayKt.blockMsg(input.getSongInfo());
                int intValue3 = blockMsg3 != null ? blockMsg3.intValue() : 0;
                long id3 = input.id;
                return new HistorySongUiModel(name3, allSingersName3, coverUrl3, canPlay3, intValue3, false, id3);
            default:
                String name4 = input.name();
                Intrinsics.checkNotNullExpressionValue(name4, "input.name()");
                String allSingersName4 = SongPlayKt.allSingersName(input.getSongInfo());
                String coverUrl4 = CoverUtils.INSTANCE.getSongPicture(input, CoverUtils.PictureSize.PIC_SIZE_MINI);
                if (coverUrl4 == null) {
                    coverUrl4 = "";
                }
                boolean canPlay4 = SongPlayKt.canPlay(input.getSongInfo());
                Integer blockMsg4 = SongPlayKt.blockMsg(input.getSongInfo());
                int intValue4 = blockMsg4 != null ? blockMsg4.intValue() : 0;
                long id4 = input.id;
                return new MyFavSongUiModel(name4, allSingersName4, coverUrl4, canPlay4, intValue4, false, id4);
        }
    }
}
