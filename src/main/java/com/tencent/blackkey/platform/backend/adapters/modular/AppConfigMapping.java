/*
 * Registers which app class implements each framework config type, filling the map handed to the
 * runtime's config mapping initializer. Each key is a config interface or class, and each value is
 * the class the app supplies for it.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.tencent.blackkey.backend.frameworks.cdn.CdnServiceConfig;
import com.tencent.blackkey.backend.frameworks.device.IDeviceInfoManagerConfig;
import com.tencent.blackkey.backend.frameworks.lyric.load.ILyricRepoConfig;
import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.share.IShareHubConfig;
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepoConfig;
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.error.MediaDecodeErrorManager;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;
import com.tencent.blackkey.frontend.frameworks.share.AppShareConfig;
import com.tencent.qqmusic.qzdownloader.module.log.api.EnvProvider;

import java.util.Map;

public final class AppConfigMapping implements ConfigMappingInitializer {
    @Override
    public final void initiateMapping(Map<Class<? extends Object>, Class<? extends Object>> mapping) {
        mapping.put(IDeviceInfoManagerConfig.class, AppDeviceConfig.class);
        mapping.put(MediaDecodeErrorManager.IConfig.class, AppMDEMConfig.class);
        mapping.put(QQMusicAudioPlayConfig.class, AppQQMusicAudioPlayConfig.class);
        mapping.put(SongInfoRepoConfig.class, AppSongInfoRepoConfig.class);
        // The downloader module's environment provider is bound here as well, next to the
        // framework configs.
        mapping.put(EnvProvider.class, AppEnvProvider.class);
        // The share hub config is bound to a frontend class rather than to one in this package.
        mapping.put(IShareHubConfig.class, AppShareConfig.class);
        mapping.put(CdnServiceConfig.class, AppCdnServiceConfig.class);
        mapping.put(ITrackerConfig.class, AppTrackerConfig.class);
        mapping.put(ILyricRepoConfig.class, AppLyricConfig.class);
        mapping.put(MediaConfig.class, AppMediaServiceConfig.class);
    }
}
