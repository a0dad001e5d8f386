/*
 * One shared Function0 instance that builds a new ExposureInfo holding id 5000008 each time it is
 * invoked.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MySettingVideoExposure extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final MySettingVideoExposure INSTANCE = new MySettingVideoExposure();

    MySettingVideoExposure() {
        // Zero is the arity the Lambda base records.
        super(0);
    }

    public final ExposureInfo invoke() {
        return new ExposureInfo(5000008);
    }
}
