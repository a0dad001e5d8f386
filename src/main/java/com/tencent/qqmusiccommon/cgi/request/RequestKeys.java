/*
 * Builds the key that names a module call, for example "a" and "b" give "a.b".
 */
package com.tencent.qqmusiccommon.cgi.request;

public final class RequestKeys {
    public static String joinKey(String moduleName, String methodName) {
        return moduleName + "." + methodName;
    }
}
