package com.tencent.qqmusicrecognition.modular.songutil;

import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.media.uri.MediaUriConfig;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.Singer;
import com.tencent.component.song.definition.SongFlags;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Metadata(mv = {1, 4, 1}, d1 = "\0L\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\n\u001a\"\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00012\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\b\u0010\t\u001a\u0004\u0018\u00010\b\u001a\u0006\u0010\n\u001a\u00020\u0005\u001a\u0014\u0010\u000b\u001a\u00020\b*\u00020\u00052\b\b\u0002\u0010\f\u001a\u00020\r\u001a\n\u0010\u000e\u001a\u00020\b*\u00020\u0005\u001a\n\u0010\u000f\u001a\u00020\b*\u00020\u0005\u001a\u0011\u0010\u0010\u001a\u0004\u0018\u00010\u0003*\u00020\u0005\u00a2\u0006\u0002\u0010\u0011\u001a\n\u0010\u0012\u001a\u00020\u0003*\u00020\u0005\u001a\n\u0010\u0013\u001a\u00020\u0014*\u00020\u0005\u001a\n\u0010\u0015\u001a\u00020\u0014*\u00020\u0005\u001a\n\u0010\u0016\u001a\u00020\u0014*\u00020\u0005\u001a\n\u0010\u0017\u001a\u00020\u0001*\u00020\u0005\u001a\n\u0010\u0018\u001a\u00020\u0001*\u00020\u0005\u001a\u0014\u0010\u0019\u001a\u0004\u0018\u00010\b*\u00020\u00052\u0006\u0010\f\u001a\u00020\r\u001a\f\u0010\u001a\u001a\u0004\u0018\u00010\b*\u00020\u0005\u001a\f\u0010\u001b\u001a\u0004\u0018\u00010\u001c*\u00020\u0005\u001a\n\u0010\u001d\u001a\u00020\u001e*\u00020\u0005\u001a\u0012\u0010\u001f\u001a\u00020\u0014*\u00020\u00052\u0006\u0010 \u001a\u00020\u0003\u001a\u0012\u0010!\u001a\u00020\u0014*\u00020\u00052\u0006\u0010 \u001a\u00020\u0003\u001a\n\u0010\"\u001a\u00020\b*\u00020\u0005\u001a\n\u0010#\u001a\u00020\b*\u00020\u0005\u001a\n\u0010$\u001a\u00020\u0014*\u00020\u0005\u001a\n\u0010%\u001a\u00020\u0014*\u00020\u0005\u001a\n\u0010&\u001a\u00020\u0014*\u00020\u0005\u001a\n\u0010'\u001a\u00020\u0014*\u00020(\u001a\n\u0010)\u001a\u00020\u0014*\u00020\u0005\u001a\f\u0010*\u001a\u0004\u0018\u00010\b*\u00020\u0005\u001a\n\u0010+\u001a\u00020\u0014*\u00020\u0005\u001a\u0014\u0010,\u001a\u0004\u0018\u00010\b*\u00020\u00052\u0006\u0010\f\u001a\u00020\r\u001a\u0016\u0010-\u001a\u00020.*\u00020\u00052\n\b\u0002\u0010/\u001a\u0004\u0018\u00010\u001c\u001a\n\u00100\u001a\u00020\u0001*\u00020\u0005\u001a\n\u00101\u001a\u00020\u0001*\u00020\u0005\u001a\n\u00102\u001a\u00020\u0001*\u00020\u0005\u001a\n\u00103\u001a\u00020\u0003*\u00020\u0005\u001a\n\u00104\u001a\u00020\u0001*\u00020\u0005\u001a\u0012\u00105\u001a\u00020\u0001*\u00020\u00052\u0006\u0010 \u001a\u00020\u0003\u001a\n\u00106\u001a\u00020\u0014*\u00020\u0005\u001a\u0012\u00107\u001a\u00020\u0001*\u00020\u00052\u0006\u0010 \u001a\u00020\u0003\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\"\u000e\u0010\u0002\u001a\u00020\u0003X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u00068", d2 = {"DURATION_TRY_LISTEN_DEFAULT",
        "", "TRY_PLAY_PRE_TIME", "", "customSongInfo", "Lcom/tencent/component/song/SongInfo;", "id", "songName", "",
        "artistName", "emptySongInfo", "albumCover", "size",
        "Lcom/tencent/qqmusicrecognition/modular/playerlist/utils/CoverUtils$PictureSize;", "allSingersName",
        "basicInfo", "blockMsg", "(Lcom/tencent/component/song/SongInfo;)Ljava/lang/Integer;", "blockReportType",
        "canPlay", "", "canPlayChorus", "canPlayNormal", "chorusBegin", "chorusEnd", "coverUrl", "coverUrlMini",
        "createLocalFileInfo", "Lornithopter/paradox/data/store/model/LocalFileInfo;", "createPlayUri",
        "Landroid/net/Uri;", "exceedAdvanceTryDuration", "position", "exceedTryDuration", "formatName", "formatSingers",
        "hasTryDuration", "isDigitalAlbum", "isOversea", "isValid",
        "Lcom/tencent/component/song/remotesource/entity/SongInfoGson;", "isVipOnly", "mVid", "noCopyRight",
        "singerUrl", "toPlayMediaInfo", "Lornithopter/paradox/data/entity/PlayMediaInfo;", "localFileInfo",
        "tryAdvanceDurationMs", "tryBegin", "tryDurationInMillsSec", "tryDurationInSec", "tryEnd", "tryLeftTime",
        "tryPlayOnly", "tryPlayedTime", "app_release"})
public final class SongPlaybackInfoKt {
    public static final int blockReportType(SongInfo $this$blockReportType) {
        Intrinsics.checkParameterIsNotNull($this$blockReportType, "$this$blockReportType");
        if (canPlay($this$blockReportType)) {
            return tryPlayOnly($this$blockReportType) ? 103 : 100;
        }
        if (isVipOnly($this$blockReportType)) {
            return 101;
        }
        if (isDigitalAlbum($this$blockReportType)) {
            return 102;
        }
        return 104;
    }

    public static final boolean noCopyRight(SongInfo $this$noCopyRight) {
        Intrinsics.checkParameterIsNotNull($this$noCopyRight, "$this$noCopyRight");
        return !canPlay($this$noCopyRight) && !isDigitalAlbum($this$noCopyRight) && !isVipOnly($this$noCopyRight);
    }

    private static final boolean isDigitalAlbum(SongInfo $this$isDigitalAlbum) {
        return !$this$isDigitalAlbum.isFullSong() && $this$isDigitalAlbum.getSongInfo().tryBegin > 0 && ($this$isDigitalAlbum.isPayDownload() || $this$isDigitalAlbum.getSongInfo().payTrackMonth == 1);
    }

    private static final boolean isVipOnly(SongInfo $this$isVipOnly) {
        return $this$isVipOnly.isFullSong() && $this$isVipOnly.isPayDownload();
    }

    private static final boolean isOversea(SongInfo $this$isOversea) {
        int payTrackPrice = $this$isOversea.getSongInfo().payTrackPrice;
        return payTrackPrice == 18 || payTrackPrice == 23;
    }

    public static final Integer blockMsg(SongInfo $this$blockMsg) {
        Intrinsics.checkParameterIsNotNull($this$blockMsg, "$this$blockMsg");
        int message = isOversea($this$blockMsg) ? R.string.song_unplayable_toast_oversea : noCopyRight($this$blockMsg) ? R.string.song_unplayable_toast_copyright : isDigitalAlbum($this$blockMsg) ? R.string.song_unplayable_toast_digital_album : isVipOnly($this$blockMsg) ? R.string.song_unplayable_toast_vip : R.string.song_unplayable_default;
        // Playable songs have no block message
        if (canPlay($this$blockMsg)) {
            return null;
        }
        return message;
    }

    public static final String coverUrlMini(SongInfo $this$coverUrlMini) {
        Intrinsics.checkParameterIsNotNull($this$coverUrlMini, "$this$coverUrlMini");
        return CoverUtils.INSTANCE.getSongPicture($this$coverUrlMini, CoverUtils.PictureSize.PIC_SIZE_MINI);
    }

    public static final String coverUrl(SongInfo $this$coverUrl, CoverUtils.PictureSize size) {
        Intrinsics.checkParameterIsNotNull($this$coverUrl, "$this$coverUrl");
        Intrinsics.checkParameterIsNotNull(size, "size");
        return CoverUtils.INSTANCE.getSongPicture($this$coverUrl, size);
    }

    public static final String allSingersName(SongInfo $this$allSingersName) {
        Intrinsics.checkParameterIsNotNull($this$allSingersName, "$this$allSingersName");
        List<Singer> singers = $this$allSingersName.getSingers();
        Intrinsics.checkExpressionValueIsNotNull(singers, "singers()");
        return singers.isEmpty() ? $this$allSingersName.getSingerName() : CollectionsKt.joinToString$default(singers, "/", null, null, 0, null, SingerNameListLambda.INSTANCE, 30, null);
    }

    public static final boolean canPlay(SongInfo $this$canPlay) {
        Intrinsics.checkParameterIsNotNull($this$canPlay, "$this$canPlay");
        return canPlayNormal($this$canPlay) || canPlayChorus($this$canPlay) || tryPlayOnly($this$canPlay) || ($this$canPlay.songType.isLocal() && $this$canPlay.mId != 0);
    }

    public static final boolean canPlayChorus(SongInfo $this$canPlayChorus) {
        Intrinsics.checkParameterIsNotNull($this$canPlayChorus, "$this$canPlayChorus");
        long chorusBegin = chorusBegin($this$canPlayChorus);
        long chorusEnd = chorusEnd($this$canPlayChorus);
        return SongFlags.hasChorusFlag($this$canPlayChorus.getAlert()) && chorusBegin >= 0 && chorusEnd > chorusBegin;
    }

    private static final long chorusBegin(SongInfo $this$chorusBegin) {
        return $this$chorusBegin.getFile().actionIcons;
    }

    private static final long chorusEnd(SongInfo $this$chorusEnd) {
        return $this$chorusEnd.getFile().mvWatchType;
    }

    public static final boolean canPlayNormal(SongInfo $this$canPlayNormal) {
        Intrinsics.checkParameterIsNotNull($this$canPlayNormal, "$this$canPlayNormal");
        return SongFlags.hasFlag($this$canPlayNormal.getAlert(), 2);
    }

    public static final boolean tryPlayOnly(SongInfo $this$tryPlayOnly) {
        Intrinsics.checkParameterIsNotNull($this$tryPlayOnly, "$this$tryPlayOnly");
        return SongFlags.hasFlag($this$tryPlayOnly.getAlert(), 16384);
    }

    public static final Uri createPlayUri(SongInfo $this$createPlayUri) {
        Intrinsics.checkParameterIsNotNull($this$createPlayUri, "$this$createPlayUri");
        return MediaUriConfig.INSTANCE.createUri($this$createPlayUri, SongQuality.NORMAL);
    }

    public static final long tryDurationInMillsSec(SongInfo $this$tryDurationInMillsSec) {
        Intrinsics.checkParameterIsNotNull($this$tryDurationInMillsSec, "$this$tryDurationInMillsSec");
        if (hasTryDuration($this$tryDurationInMillsSec)) {
            return tryEnd($this$tryDurationInMillsSec) - tryBegin($this$tryDurationInMillsSec);
        }
        if (((long) 30000) >= $this$tryDurationInMillsSec.duration()) {
            return $this$tryDurationInMillsSec.duration();
        }
        return (long) 30000;
    }

    public static final boolean exceedTryDuration(SongInfo $this$exceedTryDuration, int position) {
        Intrinsics.checkParameterIsNotNull($this$exceedTryDuration, "$this$exceedTryDuration");
        if (hasTryDuration($this$exceedTryDuration)) {
            return position > tryEnd($this$exceedTryDuration);
        }
        if (((long) 30000) >= $this$exceedTryDuration.duration()) {
            return position > $this$exceedTryDuration.duration();
        }
        return position > 30000;
    }

    public static final boolean hasTryDuration(SongInfo $this$hasTryDuration) {
        Intrinsics.checkParameterIsNotNull($this$hasTryDuration, "$this$hasTryDuration");
        return tryEnd($this$hasTryDuration) != 0;
    }

    public static final long tryBegin(SongInfo $this$tryBegin) {
        Intrinsics.checkParameterIsNotNull($this$tryBegin, "$this$tryBegin");
        if (tryPlayOnly($this$tryBegin)) {
            return $this$tryBegin.getTryPlayBegin();
        }
        if (canPlayChorus($this$tryBegin)) {
            return chorusBegin($this$tryBegin);
        }
        return 0;
    }

    public static final long tryEnd(SongInfo $this$tryEnd) {
        Intrinsics.checkParameterIsNotNull($this$tryEnd, "$this$tryEnd");
        if (tryPlayOnly($this$tryEnd)) {
            return $this$tryEnd.getTryPlayEnd();
        }
        if (canPlayChorus($this$tryEnd)) {
            return chorusEnd($this$tryEnd);
        }
        return 0;
    }

    public static final boolean isValid(SongInfoGson $this$isValid) {
        Intrinsics.checkParameterIsNotNull($this$isValid, "$this$isValid");
        if ($this$isValid.id == 0) {
            return false;
        }
        String title = $this$isValid.title;
        Intrinsics.checkExpressionValueIsNotNull(title, "title");
        return title.length() > 0;
    }

    public static final String mVid(SongInfo $this$mVid) {
        Intrinsics.checkParameterIsNotNull($this$mVid, "$this$mVid");
        return $this$mVid.getSongInfo().vid;
    }
}
