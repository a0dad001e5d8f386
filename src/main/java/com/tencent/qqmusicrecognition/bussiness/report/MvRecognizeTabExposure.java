/*
 * Supplies ExposureInfo objects with the fixed id 5000010 through a shared, stateless
 * zero-argument Kotlin function.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MvRecognizeTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final MvRecognizeTabExposure INSTANCE = new MvRecognizeTabExposure();

    MvRecognizeTabExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // No fields are kept, and every call passes the same id to a new ExposureInfo.
        return new ExposureInfo(5000010);
    }
}
