package com.tencent.blackkey.backend.frameworks.streaming.url;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.FetchExtraParam;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.ISongUrlInfo;
import com.tencent.blackkey.backend.frameworks.streaming.audio.url.PlayPermissionException;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Import;

import kotlin.Metadata;

@Import
@Metadata(mv = {1, 1, 16}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\0\n\u0002\u0010\b\n\u0002\b\u0002\bg\u0018\u00002\u00020\u0001J\"\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\b\u0002\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH&J\u0012\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH&J2\u0010\u000e\u001a\u00020\u000f2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00050\u00112\b\b\u0002\u0010\u0012\u001a\u00020\u00132\b\b\u0002\u0010\u0014\u001a\u00020\u00132\u0006\u0010\b\u001a\u00020\tH&\u00a8\u0006\u0015"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/streaming/common/ISongUrlManager;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "fetch", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/url/ISongUrlInfo;", "songInfo", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/QQMusicStreamingExtraArgs;", "fetchExtraParam", "Lcom/tencent/blackkey/backend/frameworks/streaming/audio/url/FetchExtraParam;", "download", "", "invalidateCache", "", "streamUrl", "", "prefetch", "Lio/reactivex/Completable;", "songInfoList", "", "offset", "", "size", "tme_music_release"})
public interface ISongUrlManager extends IManager {
    ISongUrlInfo fetch(QQMusicStreamingExtraArgs songInfo, FetchExtraParam fetchExtraParam, boolean download) throws PlayPermissionException;

    void invalidateCache(String streamUrl);
}
