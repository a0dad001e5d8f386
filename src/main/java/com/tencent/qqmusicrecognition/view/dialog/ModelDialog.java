/*
 * Base dialog with the app's dialog style that can be dismissed from any thread and routes certain
 * hardware keys. Dismissal goes through a main-looper Handler, and framework failures during
 * dismissal are logged instead of thrown.
 */
package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.tencent.qqmusicrecognition.R;

public class ModelDialog extends Dialog {
    private final Handler mHandler;
    private final Runnable dismissTask;

    /**
     * The int argument is ignored; the style is always QQMusicDialogStyle.
     */
    public ModelDialog(Context context, int unused) {
        super(context, R.style.QQMusicDialogStyle);
        mHandler = new Handler(Looper.getMainLooper());
        // One Runnable is reused for every posted dismissal.
        dismissTask = this::dismissInternal;
    }

    // Dismisses on the main thread, posting there when called from another thread.
    @Override
    public void dismiss() {
        if (Looper.myLooper() == mHandler.getLooper()) {
            dismissInternal();
        } else {
            mHandler.post(dismissTask);
        }
    }

    private void dismissInternal() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.e("ModelDialog", "[dismissInternal] failed.", e);
        }
    }

    // Swallows the search key and forwards volume keys to the owner activity.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 84 is KEYCODE_SEARCH, and 24 and 25 are the volume-up and volume-down codes; without an
        // owner activity, volume keys fall back to default handling.
        if (keyCode != 84) {
            if (keyCode != 25 && keyCode != 24 || getOwnerActivity() == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                return getOwnerActivity().onKeyDown(keyCode, event);
            }
        } else {
            return true;
        }
    }
}
