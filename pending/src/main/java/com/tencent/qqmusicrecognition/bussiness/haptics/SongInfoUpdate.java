package com.tencent.qqmusicrecognition.bussiness.haptics;

import com.tencent.qqmusicrecognition.bussiness.haptics.model.MHSongInfo;

import kotlin.Metadata;

/**
 * Callback receiving the song info for a song id.
 */
@Metadata(mv = { 1, 4, 1 }, d1 = { "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u001a\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b" }, d2 = {
	"Lcom/tencent/qqmusicrecognition/bussiness/haptics/SongInfoUpdate;",
	"",
	"update",
	"",
	"songInfo",
	"Lcom/tencent/qqmusicrecognition/bussiness/haptics/lib/bean/MHSongInfo;",
	"songId",
	"",
	"app_release" })
public interface SongInfoUpdate {
	void update(MHSongInfo mHSongInfo, String songId);
}
