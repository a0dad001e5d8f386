/*
 * Carries the streaming data for one song request: song type, quality, quality type and the query
 * map taken from a media Uri, from which accessors read the song switch, pay flag, media mid, mid
 * and duration. The constructor derives fileName through Companion, which puts a prefix and an
 * extension chosen by bit-rate type around an id picked by StringUtilsKt.or from the media mid and
 * mid. equals, hashCode and toString cover only the four constructor inputs.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio;

import com.tencent.blackkey.backend.frameworks.media.uri.MediaField;
import com.tencent.blackkey.backend.frameworks.streaming.audio.util.SongBitRateTypeHelper;
import com.tencent.blackkey.common.utils.StringUtilsKt;
import com.tencent.component.song.SongQualityUtil.QualityType;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusic.mediaplayer.upstream.StreamingRequest;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class QQMusicStreamingExtraArgs {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * Both streaming fields are public, non-final and left null by the constructor, and neither
     * takes part in equals, hashCode or toString.
     */
    public StreamingRequest streamingRequest;
    public String streamingFileServerMd5;
    public final String fileName;
    public final long duration;
    public final SongType songType;
    public final SongQuality quality;
    public final Map<String, String> uriQueryData;
    public final QualityType type;

    public static final class Companion {
        public final String getFileName(QQMusicStreamingExtraArgs args) {
            return this.buildFileName(StringUtilsKt.or(args.getMediaMid(),
                            args.getMid()),
                    SongBitRateTypeHelper.getSongBitRateType(args));
        }

        /**
         * An unknown type gives an empty prefix, so the whole name is empty rather than a bare id;
         * for example, type 1 with id abc gives C200abc.m4a, and type 3 gives M500abc.mp3.
         */
        private final String buildFileName(String id, int type) {
            String fileHead = getFileHead(type);
            boolean isEmpty = fileHead.length() == 0;
            if (isEmpty) {
                return "";
            }
            return fileHead + id + getFileExt(type);
        }

        // File name prefix for a song bit-rate type; empty when the type is unknown.
        private static String getFileHead(int type) {
            // Every type from 0 to 27 has a prefix, and any other value falls to the empty
            // default.
            switch (type) {
                case 0:
                    return "C100";
                case 1:
                    return "C200";
                case 2:
                    return "C400";
                case 12:
                    return "C1L0";
                case 13:
                    return "C2L0";
                case 14:
                    return "C4L0";
                case 16:
                    return "O6L0";
                case 9:
                    return "L200";
                case 10:
                    return "L400";
                case 11:
                    return "L500";
                case 3:
                    return "M500";
                case 6:
                    return "M800";
                case 5:
                    return "C600";
                case 17:
                    return "C6L0";
                case 15:
                    return "M5L0";
                case 18:
                    return "M8L0";
                case 7:
                    return "A000";
                case 19:
                    return "A0L0";
                case 8:
                    return "F000";
                case 20:
                    return "F0L0";
                case 4:
                    return "O600";
                case 21:
                    return "R200";
                case 22:
                    return "R400";
                case 24:
                    return "KC40";
                case 23:
                    return "R500";
                case 25:
                    return "KC80";
                case 26:
                    return "RS01";
                case 27:
                    return "RS02";
                default:
                    return "";
            }
        }

        // File extension for a song bit-rate type.
        private static String getFileExt(int type) {
            // Types that break, such as type 0, fall through to .m4a after the switch; the dot
            // returned by default is never appended, because those same types get an empty prefix
            // and buildFileName returns early.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 5:
                case 9:
                case 10:
                case 12:
                case 13:
                case 14:
                case 17:
                case 21:
                case 22:
                    break;
                case 4:
                case 16:
                    return ".ogg";
                case 24:
                case 25:
                    return ".tkm";
                case 3:
                case 6:
                case 11:
                case 15:
                case 18:
                case 23:
                case 27:
                    return ".mp3";
                case 7:
                case 19:
                    return ".ape";
                case 8:
                case 20:
                case 26:
                    return ".flac";
                default:
                    return ".";
            }
            return ".m4a";
        }

        private Companion() {
        }

        /**
         * The byte argument is unused; this constructor only delegates to the private one, and it
         * is how the static Companion field gets its instance.
         */
        public Companion(byte marker) {
            this();
        }
    }

    public final int getSongSwitch() {
        Integer songSwitch;
        String value = this.uriQueryData.get(MediaField.songSwitch.name());
        // A missing key or a value that is not an integer yields 0, so "2" gives 2 but "abc" gives
        // 0.
        return (value == null || (songSwitch = StringsKt.toIntOrNull(value)) == null) ? 0 : songSwitch;
    }

    public final boolean getNeedPay() {
        // Only the exact string true counts; a missing key, TRUE or yes all give false.
        return Intrinsics.areEqual(this.uriQueryData.get(MediaField.pay.name()), "true");
    }

    public final String getMediaMid() {
        String value = this.uriQueryData.get(MediaField.mediaMid.name());
        // An absent key yields an empty string rather than null, and getMid does the same.
        return value != null ? value : "";
    }

    public final String getMid() {
        String value = this.uriQueryData.get(MediaField.mid.name());
        return value != null ? value : "";
    }

    public static final int compare(SongQuality first, SongQuality second) {
        // Orders qualities by their integer values: values 3 and 5 give -2, so a negative result
        // means first is lower.
        return first.getValue() - second.getValue();
    }

    public static final String getFileName(QQMusicStreamingExtraArgs args) {
        return Companion.getFileName(args);
    }

    public QQMusicStreamingExtraArgs(SongType songType, SongQuality songQuality, Map<String, String> map, QualityType qualityType) {
        long duration;
        this.songType = songType;
        this.quality = songQuality;
        this.uriQueryData = map;
        this.type = qualityType;
        // This must run after songType, quality, uriQueryData and type are assigned, because the
        // name reads the query map through getMediaMid and getMid and hands this object to
        // SongBitRateTypeHelper.
        this.fileName = Companion.getFileName(this);
        String value = this.uriQueryData.get(MediaField.duration.name());
        // A missing or non-numeric duration becomes 0 instead of failing construction.
        if (value == null) {
            duration = 0L;
        } else {
            Long parsed = StringsKt.toLongOrNull(value);
            duration = parsed != null ? parsed : 0L;
        }
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "QQMusicStreamingExtraArgs(songType=" + this.songType + ", quality=" + this.quality + ", uriQueryData=" + this.uriQueryData + ", type=" + this.type + ")";
    }

    @Override
    public int hashCode() {
        SongType songType = this.songType;
        // Folds the four equality fields with multiplier 31 and counts a null field as 0, so
        // objects that are equal under equals share a hash.
        int songTypeHash = (songType != null ? songType.hashCode() : 0) * 31;
        SongQuality songQuality = this.quality;
        int qualityHash = (songTypeHash + (songQuality != null ? songQuality.hashCode() : 0)) * 31;
        Map<String, String> map = this.uriQueryData;
        int queryDataHash = (qualityHash + (map != null ? map.hashCode() : 0)) * 31;
        QualityType qualityType = this.type;
        return queryDataHash + (qualityType != null ? qualityType.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof QQMusicStreamingExtraArgs) {
            QQMusicStreamingExtraArgs other = (QQMusicStreamingExtraArgs) obj;
            // Intrinsics.areEqual treats two nulls as equal, which matches the null handling in
            // hashCode.
            if (Intrinsics.areEqual(this.songType, other.songType) && Intrinsics.areEqual(this.quality, other.quality) && Intrinsics.areEqual(this.uriQueryData, other.uriQueryData) && Intrinsics.areEqual(this.type, other.type)) {
                return true;
            }
        }
        return false;
    }
}
