/*
 * Builds a platform toast with makeText and swaps its view's context by reflection for a
 * ToastContextWrapper made from the caller's context and that toast. It then wraps the result in a
 * CompatToast whose show, cancel, duration, text and view calls all go to the inner toast. The
 * outer Toast made by the constructor is never shown, so Toast setters not overridden here, such
 * as gravity or margins, change only the outer instance.
 */
package com.tencent.qqmusicrecognition.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tencent.blackkey.common.log.Logger;

import java.lang.reflect.Field;

/**
 * A toast whose view reaches the window manager through {@link ToastContextWrapper}, so a
 * BadTokenException while it is shown (Android 7.x) does not crash the app.
 */
public final class CompatToast extends Toast {
    private final Toast toast;

    private CompatToast(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    public static CompatToast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        // Without a view, the toast keeps its own context and is shown unchanged.
        if (view != null) {
            setContext(view, new ToastContextWrapper(context, toast));
        }
        return new CompatToast(context, toast);
    }

    public static CompatToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    private static void setContext(View view, Context context) {
        try {
            // If the private field cannot be found or set, the failure is only logged and the
            // toast keeps its original context.
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable t) {
            Logger.Companion.e("CompatToast", "[setContext] failed", t);
        }
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public void setText(CharSequence s) {
        toast.setText(s);
    }

    @Override
    public View getView() {
        return toast.getView();
    }
}
