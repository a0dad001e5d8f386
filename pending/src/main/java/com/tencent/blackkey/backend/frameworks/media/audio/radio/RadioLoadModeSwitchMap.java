/*
 * Table from each RadioPlaySessionControl.LoadMode ordinal to a small case number for switch
 * statements: Append is 1, Refresh 2, Replace 3.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.radio;

import com.tencent.blackkey.media.session.radio.RadioPlaySessionControl;

/** {@link RadioPlaySessionControl.LoadMode} 的 switch 映射表
 */

public final class RadioLoadModeSwitchMap {
    /**
     * Sized by values().length so every ordinal has a slot; any constant not set in the static
     * block keeps 0.
     */
    public static final int[] $SwitchMap$com$tencent$blackkey$media$session$radio$RadioPlaySessionControl$LoadMode = new int[RadioPlaySessionControl.LoadMode.values().length];

    static {
        $SwitchMap$com$tencent$blackkey$media$session$radio$RadioPlaySessionControl$LoadMode[RadioPlaySessionControl.LoadMode.Append.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$media$session$radio$RadioPlaySessionControl$LoadMode[RadioPlaySessionControl.LoadMode.Refresh.ordinal()] = 2;
        $SwitchMap$com$tencent$blackkey$media$session$radio$RadioPlaySessionControl$LoadMode[RadioPlaySessionControl.LoadMode.Replace.ordinal()] = 3;
    }
}
