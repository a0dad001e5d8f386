package com.tencent.blackkey.backend.frameworks.media.url;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.qqmusicrecognition.modular.url.ITangoSongUrlProtocol;
import com.tencent.qqmusicrecognition.modular.url.ITangoUrlErrorTracker;
import com.tencent.qqmusicrecognition.modular.url.TangoBaseSongUrlManager;
import com.tencent.qqmusicrecognition.modular.url.TangoSongUrlProtocol;
import com.tencent.qqmusicrecognition.modular.url.TangoUrlErrorTracker;

/**
 * The framework's default song-URL manager, on the app's URL protocol and error tracker; its
 * requests carry an empty uin.
 */
@Implementation
public final class SongUrlManager extends TangoBaseSongUrlManager {
    private final ITangoUrlErrorTracker errorTracker = new TangoUrlErrorTracker();
    private final ITangoSongUrlProtocol protocol = TangoSongUrlProtocol.INSTANCE;

    @Override
    public ITangoUrlErrorTracker getErrorTracker() {
        return this.errorTracker;
    }

    @Override
    public ITangoSongUrlProtocol getProtocol() {
        return this.protocol;
    }

    @Override
    public String getUinInternal() {
        return "";
    }
}
