/*
 * Gives the device info manager the identity storage from AppContext's storage config, looked up
 * on each call rather than held.
 */
package com.tencent.blackkey.platform.backend.adapters.modular;

import com.tencent.blackkey.backend.frameworks.device.IDeviceInfoManagerConfig;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.platform.AppContext;

@Implementation
public final class AppDeviceConfig implements IDeviceInfoManagerConfig {
    @Override
    public final Storage getIdentityStorage() {
        return AppContext.Companion.get().getStorageConfig().identity;
    }
}
