/*
 * Holds a lookup table indexed by RomUtils.RomType ordinal that yields a switch case number: Vivo
 * gives 1, Xiaomi gives 2, and every other ROM type reads as 0, the array default.
 */
package com.tencent.qqmusicrecognition.permission;

import com.tencent.blackkey.common.utils.RomUtils;

public final class RomBrandVivoMap {
    // Maps ROM type ordinals to switch case indices.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType = new int[RomUtils.RomType.values().length];

    static {
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Vivo.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Xiaomi.ordinal()] = 2;
    }
}
