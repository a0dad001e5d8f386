/*
 * Maps DrumType ordinals to case numbers for code that tells only HIHAT and SNARE apart. The array
 * spans all constants, so any ordinal indexes it safely.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.core;

import com.tencent.qqmusicrecognition.bussiness.haptics.model.DrumType;
import kotlin.Metadata;

@Metadata(mv = {1, 4, 1})
public final class HihatSnareSwitchMap {
    // Maps DrumType ordinals to switch case indices
    public static final int[] $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType = new int[DrumType.values().length];

    static {
        // KICK and every other constant stay 0, matching no case.
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.HIHAT.ordinal()] = 1;
        $SwitchMap$com$tencent$qqmusicrecognition$bussiness$haptics$lib$model$DrumType[DrumType.SNARE.ordinal()] = 2;
    }
}
