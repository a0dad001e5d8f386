/*
 * Same kind of table as RomBrandVivoMap but with a single entry: the Xiaomi ordinal gives case 1,
 * and every other RomType ordinal reads as 0.
 */
package com.tencent.qqmusicrecognition.permission;

import com.tencent.blackkey.common.utils.RomUtils;

public final class RomBrandXiaomiMap {
    // Maps ROM type ordinals to switch case indices.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType = new int[RomUtils.RomType.values().length];

    static {
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Xiaomi.ordinal()] = 1;
    }
}
