/*
 * Gives the lyric repository the lyric storage configured on the app context.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.tencent.blackkey.backend.frameworks.lyric.load.ILyricRepoConfig;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.platform.AppContext;

@Implementation
public final class AppLyricConfig implements ILyricRepoConfig {
    @Override
    public final Storage getLyricStorage() {
        // Looked up again on every call rather than cached in a field.
        return AppContext.Companion.get().getStorageConfig().lyric;
    }
}
