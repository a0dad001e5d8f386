/*
 * Builds a static lookup table that gives each ResultCode ordinal a small case number, so a switch
 * can branch on OK and CANCEL.
 */
package com.tencent.blackkey.frontend.adapters.portal.result;

import com.tencent.tme.platform.core.result.ResultCode;

import e.n_2;

@n_2(ahP = {1, 1, 16})
public final class PortalResultMapping {
    // Sized by ResultCode.values().length so every ordinal is a valid index; codes other than OK
    // and CANCEL keep the default 0.
    public static final int[] $SwitchMap$com$tencent$tme$platform$core$result$ResultCode = new int[ResultCode.values().length];

    static {
        $SwitchMap$com$tencent$tme$platform$core$result$ResultCode[ResultCode.OK.ordinal()] = 1;
        $SwitchMap$com$tencent$tme$platform$core$result$ResultCode[ResultCode.CANCEL.ordinal()] = 2;
    }
}
