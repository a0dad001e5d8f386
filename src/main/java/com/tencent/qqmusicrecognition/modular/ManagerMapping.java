/*
 * Binds manager interfaces to the implementations this app uses, following the same pattern as the
 * config mapping. The platform's default manager mapping fills the map first. This app then binds
 * audio playback, song URL, config and network-restriction interfaces to its own classes,
 * overriding any defaults for those keys since put replaces existing values.
 */
package com.tencent.qqmusicrecognition.modular;

import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlManager;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.blackkey.network.restrict.INetworkRestrict;
import com.tencent.blackkey.platform.backend.adapters.modular.AppManagerMapping;
import com.tencent.qqmusicrecognition.modular.manager.DummyConfigManager;
import com.tencent.qqmusicrecognition.modular.dummy.DummyNetworkRestrict;
import com.tencent.qqmusicrecognition.modular.url.TangoAudioMediaPlayManager;
import com.tencent.qqmusicrecognition.modular.url.TangoSongUrlManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ManagerMapping implements ManagerMappingInitializer {
    @Override
    public final void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> map) {
        // Throws at once on a null map, before any defaults are written into it.
        Intrinsics.checkNotNullParameter(map, "mapping");
        // The app entries below must come after this call so that they take precedence over the
        // defaults.
        new AppManagerMapping().initiateMapping(map);
        map.put(IAudioMediaPlayManager.class, TangoAudioMediaPlayManager.class);
        map.put(ISongUrlManager.class, TangoSongUrlManager.class);
        map.put(IConfigManager.class, DummyConfigManager.class);
        map.put(INetworkRestrict.class, DummyNetworkRestrict.class);
    }
}
