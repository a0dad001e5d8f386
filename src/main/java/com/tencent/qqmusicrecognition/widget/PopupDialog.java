package com.tencent.qqmusicrecognition.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows one content view, which its owner hands in; where its window sits
 * ({@link #gravity}), whether it spans the screen's width and the most height it takes (0: no
 * limit) are set by its owner before it shows.
 */
public class PopupDialog extends Dialog {
    public boolean isFullWidth;
    public int maxHeight;
    /** Other callers' names: the window spans the screen's width; its height in pixels (0: as its content needs). */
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
        if (window == null) {
            return;
        }
        window.setGravity(gravity);
        int height = dialogHeight > 0 ? dialogHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (maxHeight > 0) {
            View content = window.getDecorView();
            content.measure(View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (content.getMeasuredHeight() > maxHeight) {
                height = maxHeight;
            }
        }
        window.setLayout(isFullWidth || isPopupWithWindow ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, height);
    }
}
