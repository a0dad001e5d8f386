package com.tencent.qqmusicrecognition.modular.config;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.platform.backend.adapters.modular.AppTrackerConfig;

/**
 * The app's tracker config: the platform's (env, device, login and statistics storage).
 */
@Implementation
public final class TangoTrackerConfig extends AppTrackerConfig {
}
