/*
 * Gives four ROM types the case numbers 1 to 4, indexed by enum ordinal, so a switch can jump on
 * them; every other type keeps 0.
 */
package com.tencent.framework.permission;

import com.tencent.blackkey.common.utils.RomUtils;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1})
public final class RomSwitchMap {
    // Sized from values(), so any ordinal is a valid index.
    public static final int[] $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType = new int[RomUtils.RomType.values().length];

    static {
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Xiaomi.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Oppo.ordinal()] = 2;
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Vivo.ordinal()] = 3;
        $SwitchMap$com$tencent$blackkey$common$utils$RomUtils$RomType[RomUtils.RomType.Huawei.ordinal()] = 4;
    }
}
