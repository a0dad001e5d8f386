package com.tencent.blackkey.backend.frameworks.streaming.url;

import com.google.gson.annotations.SerializedName;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010!\n\u0002\b\f\u0018\u00002\u00020\u0001B;\u0012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u0012\b\b\u0002\u0010\n\u001a\u00020\t\u00a2\u0006\u0002\u0010\u000bR\u0016\u0010\f\u001a\u00020\t8\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000eR\u0016\u0010\u000f\u001a\u00020\t8\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u000eR\u001c\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00060\u00128\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0013\u0010\u0014R\u0018\u0010\u0015\u001a\u0004\u0018\u00010\u00068\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017R\u001c\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00060\u00128\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0019\u0010\u0014R\u001c\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\t0\u00128\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001b\u0010\u0014R\u0018\u0010\u001c\u001a\u0004\u0018\u00010\u00068\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u001d\u0010\u0017\u00a8\u0006\u001e"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/common/ReqGson;", "", "fetchInfoList", "", "Lcom/tencent/blackkey/backend/frameworks/streaming/common/BaseSongUrlManager$FetchInfo;", "argUin", "", "udid", "argDownloadFrom", "", "argCtx", "(Ljava/util/List;Ljava/lang/String;Ljava/lang/String;II)V", "ctx", "getCtx", "()I", "downloadFrom", "getDownloadFrom", "fileName", "", "getFileName", "()Ljava/util/List;", "guid", "getGuid", "()Ljava/lang/String;", "songMid", "getSongMid", "songType", "getSongType", "uin", "getUin", "tme_music_release"})
public final class ReqGson {
    @SerializedName("uin")
    private final String uin;
    @SerializedName("guid")
    private final String guid;
    @SerializedName("songmid")
    private final List<String> songMid;
    @SerializedName("songtype")
    private final List<Integer> songType;
    @SerializedName("filename")
    private final List<String> fileName;
    @SerializedName("downloadfrom")
    private final int downloadFrom;
    @SerializedName("ctx")
    private final int ctx;

    private ReqGson(List<BaseSongUrlManager.FetchInfo> fetchInfoList, String uin, String guid, int downloadFrom, int ctx) {
        Intrinsics.checkParameterIsNotNull(fetchInfoList, "fetchInfoList");
        this.uin = uin;
        this.guid = guid;
        this.songMid = new ArrayList();
        this.songType = new ArrayList();
        this.fileName = new ArrayList();
        this.downloadFrom = downloadFrom;
        this.ctx = ctx;
        for (BaseSongUrlManager.FetchInfo fetchInfo : fetchInfoList) {
            this.songMid.add(fetchInfo.extraArgs.getMid());
            this.songType.add(Integer.valueOf(fetchInfo.extraArgs.songType.getValue()));
            this.fileName.add(fetchInfo.extraArgs.fileName);
        }
    }

    // Always sends ctx = 1; argCtx and the mask are ignored.
    public ReqGson(List list, String str, String str2, int argDownloadFrom, int argCtx, int mask) {
        this(list, str, str2, argDownloadFrom, 1);
    }
}
