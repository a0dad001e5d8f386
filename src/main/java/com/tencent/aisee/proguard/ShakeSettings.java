package com.tencent.aisee.proguard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted switches: shake to feedback (on unless turned off) and internal feedback (off unless
 * turned on). Without a context both read as off and writes are dropped.
 */
public class ShakeSettings {

    private static final String PREFS = "aisee_settings";
    private static final String KEY_SHAKE = "shake_enabled";
    private static final String KEY_INTERNAL = "internal_feedback";

    public static boolean isShakeEnabled(Context context) {
        return context != null && prefs(context).getBoolean(KEY_SHAKE, true);
    }

    public static void setShakeEnabled(Context context, boolean enabled) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_SHAKE, enabled).apply();
        }
    }

    public static boolean isInternalFeedback(Context context) {
        return context != null && prefs(context).getBoolean(KEY_INTERNAL, false);
    }

    public static void setInternalFeedback(Context context, boolean enabled) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_INTERNAL, enabled).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
