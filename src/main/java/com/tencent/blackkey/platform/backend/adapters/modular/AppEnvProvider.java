package com.tencent.blackkey.platform.backend.adapters.modular;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusic.qzdownloader.module.log.api.EnvProvider;

/**
 * The downloader's view of the app's env: the user agent and the channel the package came through.
 */
@Implementation
public final class AppEnvProvider implements EnvProvider {
    @Override
    public final String getUserAgent() {
        return AppContext.Companion.get().getEnv().getUserAgent();
    }

    @Override
    public final String getChannel() {
        return AppContext.Companion.get().getEnv().getChannel().getId();
    }
}
