/*
 * Kotlin zero-argument supplier, held in a single static INSTANCE, that creates an ExposureInfo
 * with id 5000005 on demand.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RankNormalTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final RankNormalTabExposure INSTANCE = new RankNormalTabExposure();

    RankNormalTabExposure() {
        // The 0 is the function's arity.
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000005);
    }
}
