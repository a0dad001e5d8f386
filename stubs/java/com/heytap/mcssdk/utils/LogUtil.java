// Stands in for the OPPO (HeyTap) push SDK's LogUtil (not served): its debug log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String message) {
        Log.d("mcssdk", message);
    }
}
