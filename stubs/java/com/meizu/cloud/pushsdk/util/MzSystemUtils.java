// Stands in for the Meizu push SDK's MzSystemUtils (not served): whether the device is a Meizu
// phone, by its build brand.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MzSystemUtils {
    public static boolean isBrandMeizu(Context context) {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
