/*
 * Singleton Function0 whose invoke yields a new ExposureInfo carrying the literal id 5000004.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RankTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final RankTabExposure INSTANCE = new RankTabExposure();

    RankTabExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // The id is a literal and does not depend on any caller state.
        return new ExposureInfo(5000004);
    }
}
