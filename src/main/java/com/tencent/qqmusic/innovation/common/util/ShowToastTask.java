/*
 * Builds and shows one toast on the thread that runs it; ToastUtil posts it to the main looper. It
 * cancels the toast ToastUtil holds, creates a new one in ToastUtil.toast and applies each of
 * ToastUtil's static style settings that differs from its unset marker. On API 25 it also swaps
 * the toast view's context so window-manager failures are caught.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 在主线程创建并显示Toast
 */
final class ShowToastTask implements Runnable {
    final CharSequence text;
    final int duration;

    ShowToastTask(CharSequence text, int duration) {
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // Cancelling first keeps only one toast visible before the shared reference is replaced.
        ToastUtil.cancel();
        // When the density is changed, the toast is created while the system density is restored,
        // and the custom density is applied again afterwards.
        if (UtilContext.isDensityChanged()) {
            UtilContext.restoreSystemDensity();
            ToastUtil.toast = Toast.makeText(UtilContext.getApplication(), text, duration);
            UtilContext.applyCustomDensity();
        } else {
            ToastUtil.toast = Toast.makeText(UtilContext.getApplication(), text, duration);
        }
        TextView tv = (TextView) ToastUtil.toast.getView().findViewById(android.R.id.message);
        // 0xFEFFFFFF and -1 mark unset settings, and only set values are applied.
        if (ToastUtil.textColor != 0xFEFFFFFF) {
            tv.setTextColor(ToastUtil.textColor);
        }
        if (ToastUtil.textSize != -1) {
            tv.setTextSize(ToastUtil.textSize);
        }
        // If any of gravity or the two offsets is set, all three are passed, so unset ones go in
        // as -1.
        if (ToastUtil.gravity != -1 || ToastUtil.xOffset != -1 || ToastUtil.yOffset != -1) {
            ToastUtil.toast.setGravity(ToastUtil.gravity, ToastUtil.xOffset, ToastUtil.yOffset);
        }
        // A background resource wins over a background color, and the text view's own background
        // is cleared so it does not cover it.
        if (ToastUtil.backgroundResId != -1) {
            ToastUtil.toast.getView().setBackgroundResource(ToastUtil.backgroundResId);
            tv.setBackgroundColor(Color.TRANSPARENT);
        } else if (ToastUtil.backgroundColor != 0xFEFFFFFF) {
            View toastView = ToastUtil.toast.getView();
            Drawable bg = toastView.getBackground();
            Drawable textViewBg = tv.getBackground();
            // The color tints whichever background drawable exists with SRC_IN. When both exist,
            // the toast view's is tinted and the text view's cleared. With neither, the color is
            // set on the view directly.
            if (bg != null && textViewBg != null) {
                bg.setColorFilter(
                        new PorterDuffColorFilter(ToastUtil.backgroundColor, PorterDuff.Mode.SRC_IN));
                tv.setBackgroundColor(Color.TRANSPARENT);
            } else if (bg != null) {
                bg.setColorFilter(
                        new PorterDuffColorFilter(ToastUtil.backgroundColor, PorterDuff.Mode.SRC_IN));
            } else if (textViewBg != null) {
                textViewBg.setColorFilter(
                        new PorterDuffColorFilter(ToastUtil.backgroundColor, PorterDuff.Mode.SRC_IN));
            } else {
                toastView.setBackgroundColor(ToastUtil.backgroundColor);
            }
        }
        // Only on API 25, the view's mContext is replaced by a ToastContext, so window-manager
        // lookups through the view get the wrapper whose addView catches BadTokenException; a
        // failed reflection is only printed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field contextField = View.class.getDeclaredField("mContext");
                contextField.setAccessible(true);
                contextField.set(ToastUtil.toast.getView(), new ToastUtil.ToastContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        ToastUtil.toast.show();
    }
}
