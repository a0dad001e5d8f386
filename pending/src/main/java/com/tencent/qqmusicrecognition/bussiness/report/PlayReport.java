/*
 * Builds a song-playback report whose field map is filled once in the constructor. The map draws
 * on the song, the caller's play time, source and radio id, and on the app's background state and
 * the current user's uin as read at that moment. getData returns that same map, and getSupersetKey
 * returns the fixed key "songplay". Because everything is captured at construction, a report sent
 * later still describes the moment it was built.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.songutil.SongPlaybackInfoKt;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class PlayReport extends BaseReport {
    public static final Companion companion = new Companion((byte) 0);
    private final boolean canPlay;
    private final Map<String, String> data;
    private final String isBackground;
    private final String supersetKey = "songplay";
    private final String uin;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    public PlayReport(long playTime, int from, SongInfo song, boolean lastComplete, int radioId) {
        super("playback", false, 2);
        // Computed before the map because the playtime entry depends on it: a song that cannot
        // play reports "0" whatever playTime was passed.
        this.canPlay = SongPlaybackInfoKt.canPlay(song);
        MusicApplication.Companion companion2 = MusicApplication.Companion;
        this.isBackground = ReportExtKt.toBinaryString(MusicApplication.Companion.get().isAppLivingInBackground());
        OpenIdUserManager openIdUserManager = OpenIdUserManager.INSTANCE;
        this.uin = OpenIdUserManager.getUin();
        // song_mid and contentid both carry the mid, and err and error_code both carry the same
        // block report type. When the song has no type, contentsubid becomes the text "null",
        // since String.valueOf then receives a null Integer.
        this.data = MapsKt.mapOf(TuplesKt.to("song_id", String.valueOf(song.id)), TuplesKt.to("song_mid", song.getMid().toString()), TuplesKt.to("contentid", song.getMid().toString()), TuplesKt.to("contenttype", "song"), TuplesKt.to("contentsubid", String.valueOf(song.type != null ? Integer.valueOf(song.type.getValue()) : null)), TuplesKt.to("playtime", this.canPlay ? String.valueOf(playTime) : "0"), TuplesKt.to("from", String.valueOf(from)), TuplesKt.to("is_background", isBackground), TuplesKt.to("user_uin", this.uin), TuplesKt.to("last_song_completed", ReportExtKt.toBinaryString(lastComplete)), TuplesKt.to("err", String.valueOf(SongPlaybackInfoKt.blockReportType(song))), TuplesKt.to("error_code", String.valueOf(SongPlaybackInfoKt.blockReportType(song))), TuplesKt.to("radio_id", String.valueOf(radioId)));
    }

    @Override
    public final String getSupersetKey() {
        return this.supersetKey;
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }
}
