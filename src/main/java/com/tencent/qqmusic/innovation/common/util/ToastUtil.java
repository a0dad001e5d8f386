/*
 * Holds the shared toast and its style settings, and shows toasts by posting a ShowToastTask to
 * the main looper. The settings use 0xFEFFFFFF for colors and -1 for the others to mean unset, and
 * ShowToastTask reads them and the toast field directly. ToastContext and its WindowManagerWrapper
 * supply a context whose window manager logs addView failures instead of throwing.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.qqmusicrecognition.R;

/**
 * 给用户弹Toast的类
 */
public final class ToastUtil {


    /**
     * Posting through this handler lets callers on any thread show toasts, since the task then
     * runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The last toast created; it is replaced on each show and cancelled before the next one.
     */
    static Toast toast;

    static int gravity = -1;
    static int xOffset = -1;
    static int yOffset = -1;
    static int backgroundColor = 0xFEFFFFFF;
    static int backgroundResId = -1;

    static int textColor = 0xFEFFFFFF;
    static int textSize = -1;


    /**
     * Does nothing until a toast has been created.
     */
    public static void cancel() {
        if (null != toast) {
            toast.cancel();
        }
    }

    /**
     * 提示歌曲不存在
     */
    public static void showSongNotExist(int duration) {
        CharSequence text = UtilContext.getApplication().getResources().getText(R.string
                .song_not_exist);
        String toastText = text.toString();
        // The text is resolved on the calling thread, while creating and showing the toast happen
        // later on the main thread; duration goes straight to Toast.makeText.
        ShowToastTask task = new ShowToastTask(toastText, duration);
        mainHandler.post(task);
    }

    /**
     * Application-backed context that ShowToastTask sets on toast views on API 25.
     */
    static final class ToastContext extends ContextWrapper {

        ToastContext() {
            super(UtilContext.getApplication());
        }

        @Override
        public Object getSystemService(String name) {
            // Each window-service lookup returns a new wrapper around the real window manager, and
            // other services pass through.
            if (Context.WINDOW_SERVICE.equals(name)) {
                return new WindowManagerWrapper(
                        (WindowManager) getBaseContext().getSystemService(name));

            }
            return super.getSystemService(name);
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself keeps lookups made through the application context on this wrapper
            // as well.
            return this;
        }

        static final class WindowManagerWrapper implements WindowManager {

            private final WindowManager windowManager;

            private WindowManagerWrapper(WindowManager windowManager) {
                this.windowManager = windowManager;
            }

            @Override
            public Display getDefaultDisplay() {
                return windowManager.getDefaultDisplay();
            }

            @Override
            public void removeViewImmediate(View view) {
                windowManager.removeViewImmediate(view);
            }

            /**
             * A BadTokenException or any other failure is logged and dropped, so the view is
             * simply not added and the caller does not see an exception.
             */
            @Override
            public void addView(View view, ViewGroup.LayoutParams params) {
                try {
                    windowManager.addView(view, params);
                } catch (BadTokenException e) {
                    Log.e("WindowManagerWrapper", e.getMessage());
                    // ignore
                } catch (Throwable e) {
                    Log.e("WindowManagerWrapper", "[addView]", e);
                }
            }

            @Override
            public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
                windowManager.updateViewLayout(view, params);
            }

            @Override
            public void removeView(View view) {
                windowManager.removeView(view);
            }

            // Abstract in the platform's WindowManager (hidden from the public SDK); passed on.
            public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
                windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
            }

            public android.graphics.Region getCurrentImeTouchRegion() {
                return windowManager.getCurrentImeTouchRegion();
            }
        }
    }
}
