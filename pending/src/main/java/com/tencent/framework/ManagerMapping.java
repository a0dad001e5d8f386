/*
 * Fills a map supplied by the caller with seven pairs, each linking a manager interface to its
 * implementing class. This class holds no state and adds no logic beyond the puts.
 */
package com.tencent.framework;

import com.app.base.backend.frameworks.feature.option.IOptionManager;
import com.app.base.backend.frameworks.platform.core.ICoreManager;
import com.app.base.backend.frameworks.platform.support.ISupportManager;
import com.app.base.backend.frameworks.platform.support.ISupportStateManager;
import com.app.base.common.manager.ICommonManager;
import com.app.framework.manager.CommonManager;
import com.app.framework.manager.ConfigManager;
import com.app.framework.manager.CoreManager;
import com.app.framework.manager.SupportManager;
import com.app.framework.manager.SupportStateManager;
import com.app.framework.playerlist.AudioMediaPlayManager;
import com.app.framework.playerlist.OptionManager;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.NotProguard;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.framework.playerlist.IAudioMediaPlayManager;

import java.util.Map;

@NotProguard
public final class ManagerMapping implements ManagerMappingInitializer {

    @Override
    public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
        mapping.put(IConfigManager.class, ConfigManager.class);
        mapping.put(ICommonManager.class, CommonManager.class);
        mapping.put(ISupportManager.class, SupportManager.class);
        mapping.put(ISupportStateManager.class, SupportStateManager.class);
        mapping.put(ICoreManager.class, CoreManager.class);
        mapping.put(IOptionManager.class, OptionManager.class);
        mapping.put(IAudioMediaPlayManager.class, AudioMediaPlayManager.class);
    }

}
