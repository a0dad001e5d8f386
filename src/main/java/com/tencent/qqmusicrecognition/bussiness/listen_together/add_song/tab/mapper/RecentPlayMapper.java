package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.base.pager.Mapper;
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.RecentPlaySongUiModel;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.modular.songutil.SongPlayKt;
import com.tencent.qqmusicrecognition.songinfo.SongInfoRepositoryExtKt;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata(d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0007\u0018\u00002\u001a\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00030\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0005J\u001c\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00040\u00022\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00030\u0002H\u0016¨\u0006\b"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/mapper/RecentPlayMapper;", "Lcom/tencent/qqmusicrecognition/base/pager/Mapper;", "", "Lcom/tencent/qqmusicrecognition/bussiness/listen/data/bean/ListenSongInfo;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/RecentPlaySongUiModel;", "()V", "map", "input", "app_release"}, k = 1, mv = {1, 4, 1})
public final class RecentPlayMapper implements Mapper<List<? extends ListenSongInfo>, List<? extends RecentPlaySongUiModel>> {
    @Override
    public List<? extends RecentPlaySongUiModel> map(List<? extends ListenSongInfo> input) {
        return toUiModels((List) input);
    }

    public static List<RecentPlaySongUiModel> toUiModels(List<ListenSongInfo> input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Iterable<ListenSongInfo> listenSongInfos = input;
        Collection<Long> songIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(listenSongInfos, 10));
        for (ListenSongInfo info : listenSongInfos) {
            songIds.add((long) info.getSongId());
        }
        // pair each entry with the song info looked up for its id
        Iterable<Pair> songInfoList = (Iterable) CollectionsKt.zip(listenSongInfos, (Iterable) SongInfoRepositoryExtKt.songIdListToSongInfoList((List) songIds));
        Collection<RecentPlaySongUiModel> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(songInfoList, 10));
        for (Pair pair : songInfoList) {
            ListenSongInfo item = (ListenSongInfo) pair.component1();
            SongInfo songEntity = (SongInfo) pair.component2();
            String name = songEntity.name();
            Intrinsics.checkNotNullExpressionValue(name, "songEntity.name()");
            String allSingersName = SongPlayKt.allSingersName(songEntity.getSongInfo());
            String coverUrl = CoverUtils.INSTANCE.getSongPicture(songEntity, CoverUtils.PictureSize.PIC_SIZE_MINI);
            if (coverUrl == null) {
                coverUrl = "";
            }
            destination.add(new RecentPlaySongUiModel(name, allSingersName, coverUrl, SongPlayKt.canPlay(songEntity.getSongInfo()), SongPlayKt.blockMsg(songEntity.getSongInfo()), false, item.getPoolId(), item.getSongId()));
        }
        return (List) destination;
    }
}
