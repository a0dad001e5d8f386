package com.tencent.qqmusicrecognition.modular.songutil;

import com.tencent.component.song.Song;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.qqmusicrecognition.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SongPlayKt {
    public static final String allSingersName(Song song) {
        Intrinsics.checkParameterIsNotNull(song, "$this$allSingersName");
        if (song.getSingers().isEmpty()) {
            return song.defaultSinger().name;
        }
        return CollectionsKt.joinToString(song.getSingers(), "/", "", "", -1, "...", SingerNameLambda.INSTANCE);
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
        return song.getFile().actionIcons;
    }

    private static final long chorusEnd(Song song) {
        return song.getFile().mvWatchType;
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

    /** Whether [song] can't be had at all: not playable, and neither a digital album's nor a paid download's. */
    public static final boolean noCopyRight(SongInfo song) {
        Song s = song.getSongInfo();
        return !canPlay(s) && !isDigitalAlbum(s) && !isVipOnly(s);
    }

    /** The message for a song that can't be played, or null when it can. */
    public static final Integer blockMsg(Song song) {
        if (canPlay(song)) {
            return null;
        }
        if (song.payTrackPrice == 18 || song.payTrackPrice == 23) {
            return R.string.song_unplayable_toast_oversea;
        }
        if (!isDigitalAlbum(song) && !isVipOnly(song)) {
            return R.string.song_unplayable_toast_copyright;
        }
        return isDigitalAlbum(song) ? R.string.song_unplayable_toast_digital_album : R.string.song_unplayable_toast_vip;
    }
}
