package com.tencent.qqmusicrecognition.bussiness.history;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\u0000.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0013\u0012\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u000e\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00020\rH\u0016R\u0014\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u000e"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/history/BatchUploadHistoryRequest;", "Lcom/tencent/qqmusicrecognition/cgi/RxBaseCgiRequest;", "", "songs", "", "Lcom/tencent/component/song/SongInfo;", "(Ljava/util/List;)V", "buildRequestParams", "Lcom/tencent/qqmusiccommon/cgi/request/JsonRequest;", "method", "", "module", "start", "Lio/reactivex/Single;", "app_release"})
public final class BatchUploadHistoryRequest extends RxBaseCgiRequest<Boolean> {
    private final List<SongInfo> songs;

    @SuppressWarnings("unchecked")
    public BatchUploadHistoryRequest(List<? extends SongInfo> list) {
        super();
        Intrinsics.checkParameterIsNotNull(list, "songs");
        this.songs = (List<SongInfo>) list;
    }

    @Override
    public final JsonRequest buildRequestParams() {
        Iterable<SongInfo> songs = this.songs;
        Collection<Object> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(songs, 10));
        for (SongInfo song : songs) {
            ids.add(song.id);
        }
        // comma-separated song ids, no prefix/postfix/limit
        String joinToString = CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null);
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.putString("song_ids", joinToString);
        return jsonRequest;
    }

    @Override
    public final String module() {
        return "music.explore.exploreserver";
    }

    @Override
    public final String method() {
        return "BatchUploadExploreHistory";
    }
}
