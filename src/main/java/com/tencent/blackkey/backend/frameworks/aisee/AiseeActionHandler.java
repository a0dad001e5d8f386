package com.tencent.blackkey.backend.frameworks.aisee;

import android.app.Activity;

/**
 * A custom action of the feedback dialog (the row named by key was tapped).
 */
public interface AiseeActionHandler {
    void onAction(Activity activity, String key);
}
