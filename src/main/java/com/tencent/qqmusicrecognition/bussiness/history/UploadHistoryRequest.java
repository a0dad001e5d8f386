package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\u0006\u001a\u00020\u0007H\u0016J\b\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\tH\u0016J\u000e\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\u00020\fH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\u0000\u00a8\u0006\r"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/history/UploadHistoryRequest;", "Lcom/tencent/qqmusicrecognition/cgi/RxBaseCgiRequest;", "", "song", "Lcom/tencent/component/song/SongInfo;", "(Lcom/tencent/component/song/SongInfo;)V", "buildRequestParams", "Lcom/tencent/qqmusiccommon/cgi/request/JsonRequest;", "method", "", "module", "start", "Lio/reactivex/Single;", "app_release"})
public final class UploadHistoryRequest extends RxBaseCgiRequest<Boolean> {
    private final SongInfo song;

    public UploadHistoryRequest(SongInfo songInfo) {
        super();
        Intrinsics.checkParameterIsNotNull(songInfo, "song");
        this.song = songInfo;
    }

    @Override
    public final JsonRequest buildRequestParams() {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.putLong("song_id", this.song.id);
        return jsonRequest;
    }

    @Override
    public final String module() {
        return "music.explore.exploreserver";
    }

    @Override
    public final String method() {
        return "UploadExploreHistory";
    }
}
