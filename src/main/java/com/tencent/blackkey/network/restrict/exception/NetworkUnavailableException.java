package com.tencent.blackkey.network.restrict.exception;

import com.tencent.blackkey.network.restrict.AccessType;

/**
 * There is no network for the access.
 */
public class NetworkUnavailableException extends RestrictException {
    public NetworkUnavailableException(AccessType accessType) {
        super(accessType, "network unavailable: " + accessType);
    }
}
