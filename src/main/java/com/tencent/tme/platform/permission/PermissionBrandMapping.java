package com.tencent.tme.platform.permission;

import com.tencent.blackkey.common.utils.RomUtils;

public final class PermissionBrandMapping {

    // One slot per RomType ordinal; unset types read 0, Xiaomi reads 1.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType = new int[RomUtils.RomType.values().length];

    static {
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Xiaomi.ordinal()] = 1;
    }
}
