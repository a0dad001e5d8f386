/*
 * Turns a thrown exception into a user-facing message by unwrapping it to its root cause and
 * matching that cause's type and, for a CgiResponse, its code against cases in a fixed order. Each
 * matched case returns a string resource, an unmatched CgiResponse returns a literal message that
 * includes its code, and any other cause returns null.
 */
package com.tencent.blackkey.backend.adapters.exception;

import com.tencent.blackkey.backend.frameworks.network.NetworkErrorCodes;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.ExceptionUtils;
import com.tencent.blackkey.exception.IExceptionReader;
import com.tencent.blackkey.frontend.text.ResourceResolverKt;
import com.tencent.blackkey.network.restrict.exception.NetworkUnavailableException;
import com.tencent.blackkey.platform.R;
import com.tencent.qqmusiccommon.cgi.response.CgiResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlatformExceptionReader implements IExceptionReader {
    @Nullable
    @Override
    public String getHumanReadable(@NotNull IModularContext context, @NotNull Throwable e) {
        // Matching runs on the root cause, so a NetworkUnavailableException wrapped inside other
        // exceptions is still recognized.
        Throwable cause = ExceptionUtils.getRootCause(e);
        if (cause instanceof NetworkUnavailableException) {
            return ResourceResolverKt.resolveString(R.string.no_network, null, new Object[0]);
        } else if (cause instanceof CgiResponse) {
            CgiResponse response = (CgiResponse) cause;
            // The code is a nullable boxed value; the null check guards the unboxing done by ==.
            // The two specific codes are tested before the broader network-broken test, so they
            // win if that test would also accept them.
            if (response.code != null && response.code == 1000) {
                return ResourceResolverKt.resolveString(R.string.do_after_login, null, new Object[0]);
            } else if (response.code != null && response.code == 1000003) {
                return ResourceResolverKt.resolveString(R.string.network_timeout, null, new Object[0]);
            } else if (NetworkErrorCodes.isNetworkBrokenCode(response.code != null ? response.code : 0)) {
                return ResourceResolverKt.resolveString(R.string.network_broken, null, new Object[0]);
            } else {
                // String concatenation prints a null code as "null" inside the parentheses.
                return "请求错误，错误码: (" + response.code + ")";
            }
        }
        // A cause of any other type gets no message from this reader.
        return null;
    }
}
