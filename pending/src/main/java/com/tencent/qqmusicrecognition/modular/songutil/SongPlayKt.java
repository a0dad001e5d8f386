package com.tencent.qqmusicrecognition.modular.songutil;

import com.tencent.component.song.Song;
import com.tencent.component.song.definition.SongFlags;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = "\0,\n\0\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\u0011\u0010\u0003\u001a\u0004\u0018\u00010\u0004*\u00020\u0002\u00a2\u0006\u0002\u0010\u0005\u001a\n\u0010\u0006\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\b\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\t\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\n\u001a\u00020\u000b*\u00020\u0002\u001a\n\u0010\f\u001a\u00020\u000b*\u00020\u0002\u001a\u0016\u0010\r\u001a\u0004\u0018\u00010\u0001*\u00020\u00022\b\b\u0002\u0010\u000e\u001a\u00020\u000f\u001a\n\u0010\u0010\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0011\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0012\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\u0013\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\u0014\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\u0015\u001a\u00020\u0007*\u00020\u0002\u001a\n\u0010\u0016\u001a\u00020\u0007*\u00020\u0002\u00a8\u0006\u0017", d2 = {"allSingersName",
        "", "Lcom/tencent/component/song/Song;", "blockMsg", "",
        "(Lcom/tencent/component/song/Song;)Ljava/lang/Integer;", "canPlay", "", "canPlayChorus", "canPlayNormal",
        "chorusBegin", "", "chorusEnd", "coverUrl", "size",
        "Lcom/tencent/qqmusicrecognition/modular/playerlist/utils/CoverUtils$PictureSize;", "formatName",
        "formatSingers", "isDigitalAlbum", "isOversea", "isVipOnly", "noCopyRight", "tryPlayOnly", "app_release"})
public final class SongPlayKt {
    public static final String allSingersName(Song song) {
        Intrinsics.checkParameterIsNotNull(song, "$this$allSingersName");
        if (song.singers.isEmpty()) {
            return song.defaultSinger().name;
        }
        return CollectionsKt.joinToString$default(song.singers, "/", null, null, 0, null, SingerNameLambda.INSTANCE, 30, null);
    }

    private static final boolean canPlayNormal(Song song) {
        return SongFlags.hasFlag(song.alert, 2);
    }

    public static final boolean canPlay(Song song) {
        Intrinsics.checkParameterIsNotNull(song, "$this$canPlay");
        return canPlayNormal(song) || canPlayChorus(song) || tryPlayOnly(song) || (song.songType.isLocal() && song.songId != 0);
    }

    private static final boolean canPlayChorus(Song song) {
        long chorusBegin = chorusBegin(song);
        long chorusEnd = chorusEnd(song);
        return SongFlags.hasChorusFlag(song.alert) && chorusBegin >= 0 && chorusEnd > chorusBegin;
    }

    private static final long chorusBegin(Song song) {
        return song.file.actionIcons;
    }

    private static final long chorusEnd(Song song) {
        return song.file.mvWatchType;
    }

    private static final boolean tryPlayOnly(Song song) {
        return SongFlags.hasFlag(song.alert, 16384);
    }

    public static final boolean isVipOnly(Song song) {
        Intrinsics.checkParameterIsNotNull(song, "$this$isVipOnly");
        return song.msgDownload == 1 && song.payDownload == 1;
    }

    public static final boolean isDigitalAlbum(Song song) {
        Intrinsics.checkParameterIsNotNull(song, "$this$isDigitalAlbum");
        return song.msgDownload != 1 && song.tryBegin > 0 && (song.payDownload == 1 || song.payTrackMonth == 1);
    }
}
