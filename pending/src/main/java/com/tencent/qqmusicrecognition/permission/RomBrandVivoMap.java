package com.tencent.qqmusicrecognition.permission;

import com.tencent.blackkey.common.utils.RomUtil;

public final class RomBrandVivoMap {
    // Maps ROM brand ordinals to switch case indices.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$RomUtil$RomBrand = new int[RomUtil.RomBrand.values().length];

    static {
        // Vivo maps to case 1 and Xiaomi to case 2. Every other brand stays 0 and falls to the
        // default branch.
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtil$RomBrand[RomUtil.RomBrand.Vivo.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtil$RomBrand[RomUtil.RomBrand.Xiaomi.ordinal()] = 2;
    }
}
