package com.tencent.aisee.callback;

import android.app.Activity;

/**
 * A custom row of the feedback dialog was tapped; key is the row's map key.
 */
public interface CustomActionListener {
    void onActionCallback(Activity activity, String key);
}
