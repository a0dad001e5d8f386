/*
 * Reports whether the device manufacturer string equals vivo, ignoring case.
 */
package com.tencent.component.thirdpartypush.vivo;

import android.os.Build;

public final class VivoPushSupport {
    public static boolean isSupport() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
}
