/*
 * Zero-argument Kotlin function, reached through its single INSTANCE, that returns a freshly built
 * ExposureInfo for id 5000009.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MySettingVideoPermission extends Lambda<ExposureInfo> implements Function0<ExposureInfo> {
    public static final MySettingVideoPermission INSTANCE = new MySettingVideoPermission();

    MySettingVideoPermission() {
        super(0);
    }

    public final ExposureInfo invoke() {
        // The id sits one above MySettingVideoExposure's 5000008.
        return new ExposureInfo(5000009);
    }
}
