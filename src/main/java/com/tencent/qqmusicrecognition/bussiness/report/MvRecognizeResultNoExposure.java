/*
 * Stateless supplier of ExposureInfo objects carrying id 5000012, exposed through one shared
 * INSTANCE as a Kotlin Function0.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MvRecognizeResultNoExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final MvRecognizeResultNoExposure INSTANCE = new MvRecognizeResultNoExposure();

    MvRecognizeResultNoExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // The id is a literal, so nothing about the call changes it.
        return new ExposureInfo(5000012);
    }
}
