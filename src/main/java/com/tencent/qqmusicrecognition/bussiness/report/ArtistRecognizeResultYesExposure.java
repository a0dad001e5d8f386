/*
 * Shared zero-argument Kotlin function object whose invoke builds a new ExposureInfo with the
 * fixed id 5000014.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ArtistRecognizeResultYesExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final ArtistRecognizeResultYesExposure INSTANCE = new ArtistRecognizeResultYesExposure();

    ArtistRecognizeResultYesExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // A new object is made per call; no ExposureInfo is cached in INSTANCE.
        return new ExposureInfo(5000014);
    }
}
