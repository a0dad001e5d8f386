package com.tencent.blackkey.backend.frameworks.streaming.url;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.blackkey.network.NetworkUtils;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.ISongUrlInfo;
import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\u0002\u0018\u00002\u00020\u0001B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\u0011\u001a\u00020\u0003H\u0016J\b\u0010\u0012\u001a\u00020\u0013H\u0016J\b\u0010\u0014\u001a\u00020\u0003H\u0016R\u000e\u0010\n\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000fR\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\r\u00a8\u0006\u0015"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/common/SongUrlInfo;", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/url/ISongUrlInfo;", "uin", "", "fileName", "resp", "Lcom/tencent/blackkey/backend/frameworks/streaming/common/RespUrlItem;", "leftTimeSecond", "", "(Ljava/lang/String;Ljava/lang/String;Lcom/tencent/blackkey/backend/frameworks/streaming/common/RespUrlItem;J)V", "birthTime", "expiration", "getFileName", "()Ljava/lang/String;", "getResp", "()Lcom/tencent/blackkey/backend/frameworks/streaming/common/RespUrlItem;", "getUin", "getUrlByNet", "isValid", "", "toString", "tme_music_release"})
public final class SongUrlInfo implements ISongUrlInfo {
    private final String fileName;
    private final RespItem resp;
    private long birthTime;
    private final long leftTimeSecond;
    long expiration;
    final String uin;

    public SongUrlInfo(String uin, String fileName, RespItem resp, long leftTimeSecond) {
        Intrinsics.checkParameterIsNotNull(uin, "uin");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(resp, "resp");
        this.uin = uin;
        this.fileName = fileName;
        this.resp = resp;
        this.leftTimeSecond = leftTimeSecond;
        this.birthTime = SystemClock.elapsedRealtime();
        // Lifetime is the server's left time minus 120 s, clamped to 600..3600 s.
        this.expiration = this.birthTime + (Math.min(3600, Math.max(this.leftTimeSecond - 120, 600)) * 1000);
    }

    @Override
    public final String getUrlByNet() {
        if (NetworkUtils.isWifi()) {
            CharSequence charSequence = this.resp.wifiUrl;
            if (!TextUtils.isEmpty(charSequence)) {
                return this.resp.wifiUrl;
            }
            Logger.INSTANCE.i("SongUrlInfo", "[getUrlByNet] empty wifiUrl");
        }
        return this.resp.flowUrl;
    }

    @Override
    public final String toString() {
        return "StrictVkey{uin=" + this.uin + ", fileName=" + this.fileName + ", mid=" + this.resp.songMid + ", wifiUrl=" + this.resp.wifiUrl + ", flowUrl=" + this.resp.flowUrl + ", leftTimeSecond=" + this.leftTimeSecond + ", expiration=" + this.expiration + ", birthTime=" + this.birthTime + '}';
    }
}
