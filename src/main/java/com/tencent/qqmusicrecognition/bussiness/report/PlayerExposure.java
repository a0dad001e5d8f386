/*
 * Shared zero-argument function object whose invoke constructs a new ExposureInfo from the id
 * 5000016.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayerExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final PlayerExposure INSTANCE = new PlayerExposure();

    PlayerExposure() {
        // This is the arity passed to Lambda, since invoke takes nothing.
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000016);
    }
}
