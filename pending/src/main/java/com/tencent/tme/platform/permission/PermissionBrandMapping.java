package com.tencent.tme.platform.permission;

import com.tencent.blackkey.common.utils.DeviceUtils;

import e.n_2;

@n_2(ahP={1, 1, 16})
public final class PermissionBrandMapping {

    // One slot per Brand ordinal; unset brands read 0, Xiaomi reads 1.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$DeviceUtils$Brand = new int[DeviceUtils.Brand.values().length];

    static {
        $SwitchMap$com$tencent$blackkey$common$utils$DeviceUtils$Brand[DeviceUtils.Brand.Xiaomi.ordinal()] = 1;
    }
}
