/*
 * Fills a map supplied by the caller with twelve pairs, each linking a config type to the class
 * that implements it. The class holds no state, and calling it again simply rewrites the same
 * pairs.
 */
package com.tencent.framework;

import com.app.base.backend.common.BackendConfig;
import com.app.base.backend.frameworks.component.ComponentConfig;
import com.app.base.backend.frameworks.extension.ExtensionConfig;
import com.app.base.backend.frameworks.feature.FeatureConfig;
import com.app.base.backend.frameworks.module.ModuleConfig;
import com.app.base.backend.frameworks.platform.core.CoreConfig;
import com.app.base.backend.frameworks.platform.core.runtime.RuntimeSettings;
import com.app.base.backend.frameworks.platform.shared.SharedConfig;
import com.app.base.backend.frameworks.plugin.PluginConfig;
import com.app.base.backend.frameworks.provider.ProviderConfig;
import com.app.base.backend.frameworks.service.host.client.bridge.BridgeConfig;
import com.app.framework.config.BackendConfigImpl;
import com.app.framework.config.BridgeConfigImpl;
import com.app.framework.config.ComponentConfigImpl;
import com.app.framework.config.CoreConfigImpl;
import com.app.framework.config.PluginConfigImpl;
import com.app.framework.config.ProviderConfigImpl;
import com.app.framework.config.RuntimeConfigImpl;
import com.app.framework.kit.settings.feature.KitConfig;
import com.app.framework.module.ModuleConfigImpl;
import com.app.framework.module.extra.KitConfigImpl;
import com.app.framework.playerlist.ExtensionConfigImpl;
import com.app.framework.playerlist.FeatureConfigImpl;
import com.app.framework.playerlist.SharedConfigImpl;
import com.tencent.blackkey.common.frameworks.moduler.NotProguard;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;

import java.util.Map;

@NotProguard
public final class ConfigMapping implements ConfigMappingInitializer {

    @Override
    public void initiateMapping(Map<Class<? extends Object>, Class<? extends Object>> mapping) {
        mapping.put(ComponentConfig.class, ComponentConfigImpl.class);
        mapping.put(SharedConfig.class, SharedConfigImpl.class);
        // The key here is the nested Config type of RuntimeSettings, not RuntimeSettings itself.
        mapping.put(RuntimeSettings.Config.class, RuntimeConfigImpl.class);
        mapping.put(FeatureConfig.class, FeatureConfigImpl.class);
        mapping.put(CoreConfig.class, CoreConfigImpl.class);
        mapping.put(ExtensionConfig.class, ExtensionConfigImpl.class);
        mapping.put(BridgeConfig.class, BridgeConfigImpl.class);
        mapping.put(ModuleConfig.class, ModuleConfigImpl.class);
        mapping.put(KitConfig.class, KitConfigImpl.class);
        mapping.put(BackendConfig.class, BackendConfigImpl.class);
        mapping.put(PluginConfig.class, PluginConfigImpl.class);
        mapping.put(ProviderConfig.class, ProviderConfigImpl.class);
    }
}
