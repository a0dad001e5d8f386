/*
 * Supplies, through one shared INSTANCE, a fresh ExposureInfo with id 5000006 each time this
 * Kotlin Function0 runs.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RankDouyinTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final RankDouyinTabExposure INSTANCE = new RankDouyinTabExposure();

    RankDouyinTabExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // Nothing is cached, so repeated calls create separate objects.
        return new ExposureInfo(5000006);
    }
}
