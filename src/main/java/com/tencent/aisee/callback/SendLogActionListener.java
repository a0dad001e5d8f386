package com.tencent.aisee.callback;

import android.app.Activity;

/**
 * The "send log" button of the log screen.
 */
public interface SendLogActionListener {
    void onSendLogAction(Activity activity);
}
