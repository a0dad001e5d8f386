/*
 * Shows short toast messages from any thread by posting work to the main looper. On API 25 and on
 * API 30 and above, showSystemToast shows a plain message and the custom path is skipped. On other
 * versions obtainToast cancels any previous toast kept in the single static field, inflates the
 * custom layout into a new Toast built on the application context, and showToast then sets the
 * text and shows it. Only that custom path uses the shared field, so on it each new message
 * replaces the one before.
 */
package com.tencent.qqmusicrecognition.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

public final class ToastHelper {

    /**
     * Holds the last custom toast so the next obtainToast can cancel it.
     */
    private static Toast toast;

    public static final ToastHelper instance = new ToastHelper();

    private ToastHelper() {
    }

    /**
     * Returns the static toast whatever helper is passed.
     */
    public static final Toast getToast(ToastHelper helper) {
        return toast;
    }

    /**
     * Cancels the current toast and creates a new one with the custom layout.
     */
    public static Toast obtainToast() {
        MusicApplication application = MusicApplication.Companion.get();
        Toast toast = ToastHelper.toast;
        // The field is cleared right after cancelling, so the check below is true on every call
        // and a new Toast is always built.
        if (toast != null) {
            toast.cancel();
            ToastHelper.toast = null;
        }
        if (ToastHelper.toast == null) {
            Context app = application;
            View view;
            LayoutInflater from = LayoutInflater.from(app);
            view = from.inflate(R.layout.toast_layout, null);
            // Built on the application context rather than the caller's, so it does not depend on
            // an activity's lifetime.
            ToastHelper.toast = new Toast(app);
            toast = ToastHelper.toast;
            toast.setView(view);
        }
        toast = ToastHelper.toast;
        return toast;

    }

    /**
     * Shows the message on the main thread, always with the short duration.
     */
    public static void showToast(Context context, String msg, int id) {
        // Creating and showing the toast happen on the main thread, so callers may post from any
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                // On API 25 and 30+ the system path shows the message and the custom layout is
                // skipped.
                boolean showSysToast = ToastHelper.showSystemToast(msg, Toast.LENGTH_SHORT);
                if (showSysToast) {
                    return;
                }
                Toast toast = ToastHelper.obtainToast();
                // Re-reads the static field, which holds the toast obtainToast just created.
                toast = ToastHelper.getToast(ToastHelper.instance);

                if (toast != null) {
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
    }

    /**
     * On API 25 and API 30+ shows the message directly and returns true; otherwise returns false.
     */
    public static boolean showSystemToast(String msg, int duration) {
        // API 25 goes through CompatToast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            MusicApplication application = MusicApplication.Companion.get();
            CompatToast.makeText(application, msg, duration).show();
            return true;
        }
        // R is API 30, so every later version also takes this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            MusicApplication application = MusicApplication.Companion.get();

            Toast toast = Toast.makeText(application, msg, duration);
            toast.show();
            return true;
        }
        return false;
    }

    public final void showToastRes(Context context, int resId) {
        // The string is resolved with the caller's context, while the toast itself is built on the
        // application context.
        String string = context.getString(resId);
        showToast(context, string, Toast.LENGTH_SHORT);
    }
}
