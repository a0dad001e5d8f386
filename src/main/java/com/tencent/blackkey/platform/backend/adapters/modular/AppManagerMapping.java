/*
 * Registers which concrete manager class backs each manager interface, filling the map handed to
 * the runtime's manager mapping initializer. The bindings cover the CDN, song url, local path and
 * media attribute repositories, audio playback, and the audio play notification. Every key and
 * value must extend IManager, as the map's types require.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.tencent.blackkey.backend.frameworks.media.audio.AudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.IPlayMediaAttributeRepo;
import com.tencent.blackkey.backend.frameworks.media.audio.PlayMediaAttributeRepo;
import com.tencent.blackkey.backend.frameworks.media.audio.PlayMediaLocalPathRepo;
import com.tencent.blackkey.backend.frameworks.media.url.SongUrlManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.IPlayMediaLocalPathRepo;
import com.tencent.blackkey.backend.frameworks.cdn.CdnManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.backend.frameworks.streaming.url.ISongUrlManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.blackkey.frontend.usecases.media.notification.AudioPlayNotificationManager;
import com.tencent.blackkey.frontend.usecases.media.notification.IAudioPlayNotificationManager;

import java.util.Map;

public final class AppManagerMapping implements ManagerMappingInitializer {
    @Override
    public final void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
        // Map.put replaces any existing entry under the same key, so the last binding for an
        // interface wins.
        mapping.put(ICdnManager.class, CdnManager.class);
        mapping.put(ISongUrlManager.class, SongUrlManager.class);
        mapping.put(IPlayMediaLocalPathRepo.class, PlayMediaLocalPathRepo.class);
        mapping.put(IPlayMediaAttributeRepo.class, PlayMediaAttributeRepo.class);
        mapping.put(IAudioMediaPlayManager.class, AudioMediaPlayManager.class);
        mapping.put(IAudioPlayNotificationManager.class, AudioPlayNotificationManager.class);
    }
}
