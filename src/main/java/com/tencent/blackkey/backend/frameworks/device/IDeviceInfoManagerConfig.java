/*
 * Gives the device manager's configuration a way to supply the Storage used for identity data.
 */
package com.tencent.blackkey.backend.frameworks.device;

import com.tencent.blackkey.storage.Storage;

public interface IDeviceInfoManagerConfig {
    Storage getIdentityStorage();
}
