package com.tencent.blackkey.network.restrict.exception;

import com.tencent.blackkey.network.restrict.AccessType;

/**
 * The access type is restricted (by the user or for a while).
 */
public class RestrictedException extends RestrictException {
    public RestrictedException(AccessType accessType) {
        super(accessType, "network access restricted: " + accessType);
    }
}
