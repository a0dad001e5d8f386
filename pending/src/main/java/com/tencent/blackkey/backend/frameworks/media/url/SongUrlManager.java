package com.tencent.blackkey.backend.frameworks.media.url;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.BaseSongUrlManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlProtocol;
import com.tencent.blackkey.backend.frameworks.streaming.url.IUrlErrorTracker;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.platform.AppContext;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\fH\u0016R\u0014\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0016\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0010", d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/url/SongUrlManager;", "Lcom/tencent/blackkey/backend/frameworks/streaming/common/BaseSongUrlManager;", "()V", "errorTracker", "Lcom/tencent/blackkey/backend/frameworks/streaming/common/IUrlErrorTracker;", "getErrorTracker", "()Lcom/tencent/blackkey/backend/frameworks/streaming/common/IUrlErrorTracker;", "protocol", "Lcom/tencent/blackkey/backend/frameworks/streaming/common/ISongUrlProtocol;", "getProtocol", "()Lcom/tencent/blackkey/backend/frameworks/streaming/common/ISongUrlProtocol;", "udid", "", "getUdid", "()Ljava/lang/String;", "getUinInternal", "platform_release"})
@Implementation
public final class SongUrlManager extends BaseSongUrlManager {
    private final IUrlErrorTracker errorTracker = new UrlErrorTracker();
    private final ISongUrlProtocol protocol = DefaultSongUrlProtocol.INSTANCE;
    private final String udid = AppContext.Companion.get().getManager(DeviceInfoManager.class).getDeviceUuid();

    @Override // com.tencent.blackkey.backend.frameworks.streaming.url.BaseSongUrlManager
    public IUrlErrorTracker getErrorTracker() {
        return this.errorTracker;
    }

    @Override // com.tencent.blackkey.backend.frameworks.streaming.url.BaseSongUrlManager
    public ISongUrlProtocol getProtocol() {
        return this.protocol;
    }

    @Override // com.tencent.blackkey.backend.frameworks.streaming.url.BaseSongUrlManager
    public String getUdid() {
        return this.udid;
    }

    @Override // com.tencent.blackkey.backend.frameworks.streaming.url.BaseSongUrlManager
    public String getUinInternal() {
        return "";
    }
}
