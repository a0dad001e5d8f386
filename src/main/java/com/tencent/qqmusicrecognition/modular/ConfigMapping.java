/*
 * Fills the framework's map from configuration interfaces (keys) to the classes this app uses for
 * them (values). The platform's default mapping populates the map first, and this app's entries
 * are put afterwards. For any key present in both, the app's class wins, because Map.put replaces
 * the earlier value.
 */
package com.tencent.qqmusicrecognition.modular;

import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig;
import com.tencent.blackkey.common.frameworks.crash.ICrashHandlerConfig;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;
import com.tencent.blackkey.frontend.adapters.glide.GlideModuleConfig;
import com.tencent.blackkey.platform.backend.adapters.modular.AppConfigMapping;
import com.tencent.qqmusicrecognition.modular.config.PermissionConfig;
import com.tencent.qqmusicrecognition.modular.config.PushConfig;
import com.tencent.qqmusicrecognition.modular.config.TangeGlideModuleConfig;
import com.tencent.qqmusicrecognition.modular.config.TangoCrashHandler;
import com.tencent.qqmusicrecognition.modular.config.TangoTrackerConfig;
import com.tencent.tme.platform.permission.contracts.IPermissionManagerConfig;
import com.tencent.tme.platform.push.contracts.IPushManagerConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ConfigMapping implements ConfigMappingInitializer {
    @Override
    public final void initiateMapping(Map<Class<? extends Object>, Class<? extends Object>> map) {
        Intrinsics.checkNotNullParameter(map, "mapping");
        // Must run before the puts below; if it ran after them, the defaults would overwrite the
        // app's choices for shared keys.
        new AppConfigMapping().initiateMapping(map);
        map.put(IPushManagerConfig.class, PushConfig.class);
        map.put(ITrackerConfig.class, TangoTrackerConfig.class);
        // Both classes are named PortalConfig, so fully qualified names keep the framework type
        // (key) apart from the app's class (value).
        map.put(com.tencent.blackkey.frontend.adapters.portal.PortalConfig.class, com.tencent.qqmusicrecognition.modular.config.PortalConfig.class);
        map.put(ICrashHandlerConfig.class, TangoCrashHandler.class);
        map.put(GlideModuleConfig.class, TangeGlideModuleConfig.class);
        map.put(IPermissionManagerConfig.class, PermissionConfig.class);
    }
}
