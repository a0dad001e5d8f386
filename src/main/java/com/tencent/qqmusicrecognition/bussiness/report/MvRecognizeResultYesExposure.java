/*
 * Kotlin Function0 singleton whose every invoke returns a new ExposureInfo with id 5000011.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MvRecognizeResultYesExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final MvRecognizeResultYesExposure INSTANCE = new MvRecognizeResultYesExposure();

    /**
     * Arity 0 tells the Kotlin Lambda base that this function takes no parameters.
     */
    MvRecognizeResultYesExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000011);
    }
}
