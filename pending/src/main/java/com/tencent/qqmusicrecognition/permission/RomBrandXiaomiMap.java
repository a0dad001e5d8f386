package com.tencent.qqmusicrecognition.permission;

import com.tencent.blackkey.common.utils.RomUtil;

public final class RomBrandXiaomiMap {
    // Maps ROM brand ordinals to switch case indices.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$RomUtil$RomBrand = new int[RomUtil.RomBrand.values().length];

    static {
        // Brands left unset stay 0, which matches no case, so they take the default branch.
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtil$RomBrand[RomUtil.RomBrand.Xiaomi.ordinal()] = 1;
    }
}
