/*
 * Stateless singleton Function0 that returns a new ExposureInfo with the fixed id 5000007 per
 * call.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MyTabExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final MyTabExposure INSTANCE = new MyTabExposure();

    MyTabExposure() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // The result is built from the int alone, and no other data enters it.
        return new ExposureInfo(5000007);
    }
}
