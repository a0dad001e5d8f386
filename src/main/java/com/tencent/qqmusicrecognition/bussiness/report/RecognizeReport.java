/*
 * Reports the outcome of a song recognition. fromCloud and fromNormal each gather the result into
 * a RecognizeReportData, log it, wrap it in a RecognizeReport and call toAll on it. The private
 * constructor flattens that data into a string map once, and getData returns that map alongside
 * the superset key "recognize". Several values are written under two keys, such as isCover and
 * is_cover, contentid and song_mid, and recognize_source and link_source.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import android.content.Context;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusicrecognition.bussiness.cloud.CloudRecognizeInfo;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.permission.RomPermission;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs.FirstFavoriteState;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class RecognizeReport extends BaseReport {
    public static final Companion companion = new Companion((byte) 0);
    private final Map<String, String> data;
    private final int urlType;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Reports a cloud recognition, and a null song gives an empty content id and a zero
         * subtype and song id. The recognize mode is the wrapper's type and the scene is always 1.
         * The time elapsed since wrapper.startTime is clamped to 0, so a clock moved backwards
         * never yields a negative time.
         */
        public static void fromCloud(boolean success, CloudRecognizeInfo wrapper) {
            SongInfo song = wrapper.getSong();
            String contentId;
            if (song == null || (contentId = song.getMid()) == null) {
                contentId = "";
            }
            SongType songType;
            int contentSubId;
            if (song != null && (songType = song.type) != null) {
                contentSubId = songType.getValue();
            } else {
                contentSubId = 0;
            }
            // The url type is kept only when the wrapper's type is 5 and is -1 otherwise, so only
            // that type feeds a real source into recognize_source. The result count is the size of
            // the result list.
            RecognizeReportData recognizeReportData = new RecognizeReportData(success ? 1 : 0, wrapper.type, 1, 0, Math.max(System.currentTimeMillis() - wrapper.startTime, 0L), contentId, contentSubId, null, wrapper.resultList.size(), wrapper.type == 5 ? wrapper.urlType : -1, song == null ? 0 : song.id, wrapper.errCode, wrapper.errMsg, wrapper.isCoverRecognize(), 128);
            Logger.Companion.i("BaseReport", new StringBuilder("[fromCloud] data: ").append(recognizeReportData).toString());
            new RecognizeReport(recognizeReportData, (byte) 0).toAll();
        }

        // Set bits of mask mark the optional arguments that take their default values.
        public static void fromNormal(Companion companion, int rResult, int count, SongInfo song, long rTime, int errorCode, String errorMsg, boolean isCoverRecognizeResult, int mask) {
            boolean isCover;
            SongInfo resultSong;
            int mode;
            String reason;
            String contentId;
            long songId;
            // Bit 2 defaults count, 4 song, 8 rTime, 16 errorCode, 32 errorMsg and 64
            // isCoverRecognizeResult. Bit 1 is never checked, so rResult is always used. With mask
            // 6, the report has zero results and no song whatever was passed.
            int resultCount = (mask & 2) != 0 ? 0 : count;
            if ((mask & 4) != 0) {
                resultSong = null;
            } else {
                resultSong = song;
            }
            long recognizeTime = (mask & 8) != 0 ? 0 : rTime;
            int code = (mask & 16) != 0 ? 0 : errorCode;
            if ((mask & 32) != 0) {
                reason = "";
            } else {
                reason = errorMsg;
            }
            if ((mask & 64) != 0) {
                isCover = false;
            } else {
                isCover = isCoverRecognizeResult;
            }
            // Scene is 1 in the foreground; in the background it is 3 when the overlay permission
            // is granted and 2 when it is not.
            int scene = 1;
            if (MusicApplication.Companion.get().isAppLivingInBackground()) {
                RomPermission.SystemOverlay systemOverlay = RomPermission.SystemOverlay.INSTANCE;
                if (systemOverlay.granted((Context) MusicContext.Companion.get())) {
                    scene = 3;
                } else {
                    scene = 2;
                }
            }
            // Mode is 2 while the first-favorite state holds, otherwise 1.
            if (FirstFavoriteState.isFirstFavorite()) {
                mode = 2;
            } else {
                mode = 1;
            }
            long contentSubId = 0;
            if (resultSong == null) {
                songId = 0;
            } else {
                songId = resultSong.id;
            }
            // Without a song or its mid the content id is empty, and the song id and subtype stay
            // 0.
            if (resultSong == null || (contentId = resultSong.getMid()) == null) {
                contentId = "";
            }
            if (resultSong != null && resultSong.type != null) {
                contentSubId = (long) resultSong.type.getValue();
            }
            // Unlike fromCloud, the recognize time here is the caller's rTime rather than one
            // measured in this method.
            RecognizeReportData recognizeReportData = new RecognizeReportData(rResult, mode, scene, 0, recognizeTime, contentId, (int) contentSubId, null, resultCount, 0, songId, code, reason, isCover, 640);
            Logger.Companion.i("BaseReport", new StringBuilder("[fromNormal] data: ").append(recognizeReportData).toString());
            new RecognizeReport(recognizeReportData, (byte) 0).toAll();
        }
    }

    private final String supersetKey = "recognize";

    private RecognizeReport(RecognizeReportData recognizeReportData) {
        super("listen_result", false);
        this.urlType = recognizeReportData.urlType;
        // multi_result is "1" only when more than one result came back: a count of 0 or 1 gives
        // "0", and a count of 3 gives "1". The boolean isCover is written as "1" or "0".
        this.data = MapsKt.mapOf(TuplesKt.to("recognize_result", String.valueOf(recognizeReportData.result)), TuplesKt.to("recognize_mode", String.valueOf(recognizeReportData.mode)), TuplesKt.to("recognize_scene", String.valueOf(recognizeReportData.scene)), TuplesKt.to("float_time", String.valueOf(recognizeReportData.floatTime)), TuplesKt.to("recognize_time", String.valueOf(recognizeReportData.recognizeTime)), TuplesKt.to("contentid", recognizeReportData.contentId), TuplesKt.to("contenttype", recognizeReportData.contentType), TuplesKt.to("contentsubid", String.valueOf(recognizeReportData.contentSubId)), TuplesKt.to("result_count", String.valueOf(recognizeReportData.resultCount)), TuplesKt.to("error_code", String.valueOf(recognizeReportData.errorCode)), TuplesKt.to("error_reason", recognizeReportData.errorReason), TuplesKt.to("isCover", recognizeReportData.isCover ? "1" : "0"), TuplesKt.to("is_cover", recognizeReportData.isCover ? "1" : "0"), TuplesKt.to("song_id", String.valueOf(recognizeReportData.id)), TuplesKt.to("song_mid", recognizeReportData.contentId), TuplesKt.to("multi_result", recognizeReportData.resultCount <= 1 ? "0" : "1"), TuplesKt.to("recognize_source", String.valueOf(this.urlType)), TuplesKt.to("link_source", String.valueOf(this.urlType)));
    }

    /**
     * The byte parameter is unused; this public form only forwards to the private constructor that
     * the companion methods use.
     */
    public RecognizeReport(RecognizeReportData recognizeReportData, byte marker) {
        this(recognizeReportData);
    }

    public final String getSupersetKey() {
        return this.supersetKey;
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }
}
