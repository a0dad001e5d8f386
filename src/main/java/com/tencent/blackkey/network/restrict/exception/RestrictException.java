package com.tencent.blackkey.network.restrict.exception;

import com.tencent.blackkey.network.restrict.AccessType;

/**
 * A network access refused for an access type.
 */
public class RestrictException extends Exception {
    public final AccessType accessType;

    public RestrictException(AccessType accessType, String message) {
        super(message);
        this.accessType = accessType;
    }
}
