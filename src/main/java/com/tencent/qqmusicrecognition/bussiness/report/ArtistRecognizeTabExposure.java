/*
 * Singleton zero-argument supplier that returns a fresh ExposureInfo built from the fixed id
 * 5000013 whenever it is invoked.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ArtistRecognizeTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final ArtistRecognizeTabExposure INSTANCE = new ArtistRecognizeTabExposure();

    ArtistRecognizeTabExposure() {
        // The 0 passed up is the function's arity.
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000013);
    }
}
