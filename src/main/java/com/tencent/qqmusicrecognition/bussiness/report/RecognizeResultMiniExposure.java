/*
 * Stateless shared function object that returns a freshly constructed ExposureInfo with id 5000003
 * on every call.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecognizeResultMiniExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final RecognizeResultMiniExposure INSTANCE = new RecognizeResultMiniExposure();

    RecognizeResultMiniExposure() {
        // Passes arity 0 because invoke declares no parameters.
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000003);
    }
}
