package com.tencent.qqmusicrecognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows one content view, which its owner hands in.
 */
public class PopupDialog extends Dialog {
    public PopupDialog(Context context) {
        super(context);
    }

    public void setContentLayout(View contentLayout) {
        setContentView(contentLayout);
    }
}
