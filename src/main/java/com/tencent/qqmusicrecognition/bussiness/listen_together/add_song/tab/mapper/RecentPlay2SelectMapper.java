package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper;

import com.tencent.qqmusicrecognition.base.pager.Mapper;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.AddSongWrapper;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.RecentPlaySongUiModel;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = {"\u0000\u0014\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005¢\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0002H\u0016¨\u0006\u0007"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/data/mapper/RecentPlay2SelectMapper;", "Lcom/tencent/qqmusicrecognition/base/pager/Mapper;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/RecentPlaySongUiModel;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/AddSongWrapper;", "()V", "map", "input", "app_release"}, k = 1, mv = {1, 4, 1})
public final class RecentPlay2SelectMapper implements Mapper<RecentPlaySongUiModel, AddSongWrapper> {
    @Override
    public AddSongWrapper map(RecentPlaySongUiModel input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return new AddSongWrapper(input.getSongId(), input.key, "recentPlay");
    }
}
