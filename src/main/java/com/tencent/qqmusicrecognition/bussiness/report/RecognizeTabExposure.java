/*
 * Single INSTANCE of a zero-argument Kotlin function that produces a new ExposureInfo with id
 * 5000001 per call.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecognizeTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final RecognizeTabExposure INSTANCE = new RecognizeTabExposure();

    RecognizeTabExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // Each call allocates a new ExposureInfo, and none is kept.
        return new ExposureInfo(5000001);
    }
}
