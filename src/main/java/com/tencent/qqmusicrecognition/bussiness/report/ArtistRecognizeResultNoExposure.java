/*
 * Supplies, as a shared stateless Kotlin zero-argument function, a fresh ExposureInfo carrying the
 * fixed id 5000015 on each call.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ArtistRecognizeResultNoExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final ArtistRecognizeResultNoExposure INSTANCE = new ArtistRecognizeResultNoExposure();

    ArtistRecognizeResultNoExposure() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000015);
    }
}
