/*
 * Declares a manager contract for network access restrictions keyed by AccessType, with operations
 * to set, clear and check a restriction.
 */
package com.tencent.blackkey.network.restrict;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.network.restrict.exception.NetworkUnavailableException;
import com.tencent.blackkey.network.restrict.exception.RestrictedException;

@Import
public interface INetworkRestrict extends IManager {

    void ensureNoRestrict(AccessType accessType);

    void clearRestrict(AccessType accessType);

    /**
     * Only this method declares the checked restriction and network-unavailable exceptions, so its
     * callers must handle them.
     */
    void setRestrict(AccessType accessType) throws RestrictedException, NetworkUnavailableException;
}
