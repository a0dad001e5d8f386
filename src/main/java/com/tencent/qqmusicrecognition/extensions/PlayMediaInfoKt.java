package com.tencent.qqmusicrecognition.extensions;

import com.tencent.blackkey.common.log.Logger;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import dordara.paradox.data.entity.PlayMediaInfo;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\0\n\u0002\u0010\t\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\f\u0010\u0003\u001a\u0004\u0018\u00010\u0004*\u00020\u0002\u00a8\u0006\u0005", d2 = {"songId",
        "", "Lornithopter/paradox/data/entity/PlayMediaInfo;",
        "songInfo", "Lcom/tencent/component/song/SongInfo;", "app_release"})
public final class PlayMediaInfoKt {
    public static final long songId(PlayMediaInfo $this$songId) {
        Intrinsics.checkNotNullParameter($this$songId, "$this$songId");
        long id = 0L;
        try {
            String it = $this$songId.uri.getQueryParameter("id");
            if (it != null) {
                id = Long.parseLong(it);
            }
        } catch (Exception ex) {
            Logger.Companion.e("PlayMediaInfo", "playMediaInfo.uri.getQueryParameter error");
        }
        return id;
    }
}
