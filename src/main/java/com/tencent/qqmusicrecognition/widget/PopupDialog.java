package com.tencent.qqmusicrecognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows one content view, which its owner hands in.
 */
public class PopupDialog extends Dialog {
    /** Whether the dialog's window spans the screen's width; its height in pixels (0: as its content needs); its gravity. */
    public boolean isPopupWithWindow;
    public int dialogHeight;
    public int gravity = Gravity.CENTER;

    public PopupDialog(Context context) {
        super(context);
    }

    public void setContentLayout(View contentLayout) {
        setContentView(contentLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(isPopupWithWindow ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                    dialogHeight > 0 ? dialogHeight : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
