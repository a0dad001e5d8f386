/*
 * Overrides only the downloaded-file test and leaves the rest to DefaultQQMusicAudioPlayConfig.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.cache.CacheSongManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.DefaultQQMusicAudioPlayConfig;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.platform.AppContext;

import java.io.File;

@Implementation
public final class AppQQMusicAudioPlayConfig extends DefaultQQMusicAudioPlayConfig {
    /**
     * A song file on the device that the song cache does not hold.
     */
    @Override
    public final boolean isDownloadFile(String path) {
        // The cheapest check runs first: an empty or null path stops before the file system is
        // touched, and a directory or missing file stops before the cache manager is asked.
        return !TextUtils.isEmpty(path) && new File(path).isFile()
                && !AppContext.Companion.get().getManager(CacheSongManager.class).isCachePath(path);
    }
}
