/*
 * Maps DrumType ordinals to case numbers for code that tells only KICK and SNARE apart. The array
 * is sized to every constant, so no ordinal falls outside it.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.core;

import com.tencent.qqmusicrecognition.bussiness.haptics.model.DrumType;
import kotlin.Metadata;

@Metadata(mv = {1, 4, 1})
public final class KickSnareSwitchMap {
    // Maps DrumType ordinals to switch case indices
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType = new int[DrumType.values().length];

    static {
        // HIHAT and the remaining constants keep 0, matching no case.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.KICK.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.SNARE.ordinal()] = 2;
    }
}
