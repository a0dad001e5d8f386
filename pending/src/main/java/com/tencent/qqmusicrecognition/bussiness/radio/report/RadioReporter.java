/*
 * Builds and sends two radio report events: a click report when the user starts editing a bullet
 * comment, and a "bullet_send" report describing one send attempt. The send report gathers the
 * session, song, user id and radio id into a map of strings, then hands it to the shared
 * dispatcher. Both methods are static and share no state.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.report;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.bussiness.radio.SendBarrageUi;
import com.tencent.qqmusicrecognition.bussiness.report.ClickEvent;
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil;
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig;
import com.tencent.qqmusicrecognition.bussiness.report.ReportDispatcher;

import e.g.b.k;

import java.util.HashMap;
import java.util.Map;

public final class RadioReporter {

    public static final RadioReporter INSTANCE = new RadioReporter();

    private RadioReporter() {}

    public static void reportEditDanmuClick() {
        // The click event comes from the shared holder in PermissionConfig, so every call reports
        // the same event with no extra fields.
        ClickExposeReportUtil.reportClick((ClickEvent) PermissionConfig.clickEventLazy.getValue());
    }

    /**
     * Null session or song still produces a report. Ids become empty strings, count becomes 0 and
     * error_code becomes "1".
     */
    public static void reportSendDanmuResult(SendBarrageUi sendBarrageUi, SongInfo songHandle, String uin, int radioId) {
        k.j(uin, "uin");
        Logger.Companion.i("RadioReporter", "reportSendDanmuResult session = [" + sendBarrageUi + "] songInfo = [" + songHandle + "] uin = [" + uin + "] success = [" + (sendBarrageUi != null ? Boolean.valueOf(sendBarrageUi.success) : null) + ']');
        // Every value put in this map is a String, so numbers such as the song id, count and radio
        // id are converted first.
        Map map = (Map) new HashMap();
        String songMid = "";
        // A numeric song id becomes its decimal text, so id 123 is sent as "123".
        String songId = songHandle != null ? String.valueOf(songHandle.id) : null;
        if (songId == null) {
            songId = "";
        }
        map.put("song_id", songId);
        String mid = songHandle != null ? songHandle.getMid() : null;
        if (mid != null) songMid = mid;
        map.put("song_mid", songMid);
        map.put("user_id", uin);
        int count = 0;
        if (sendBarrageUi != null && sendBarrageUi.content != null) {
            // Count is the String length of the message in UTF-16 units, so "hi" sends "2".
            count = sendBarrageUi.content.length();
        }
        map.put("count", String.valueOf(count));
        String errorCode = "0";
        // Only a non-null session with success set reports "0". A missing session counts as a
        // failure.
        if (sendBarrageUi == null || !sendBarrageUi.success) {
            errorCode = "1";
        }
        map.put("error_code", errorCode);
        // The radio id is sent as given with no range check, so 7 becomes "7" and 0 becomes "0".
        map.put("radio_id", String.valueOf(radioId));
        ReportDispatcher.report$default(ReportDispatcher.reporter, "bullet_send", map, false, 0L, 0L, 28);
    }
}
