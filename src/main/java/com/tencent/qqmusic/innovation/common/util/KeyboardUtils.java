/*
 * Shows and hides the soft keyboard through the InputMethodManager. It also estimates the keyboard
 * height as the part of the activity's content view below the visible window frame.
 * addKeyboardListener records a baseline height, then recomputes the height on every global layout
 * and reports only changes. The listener, last height and layout listener are static, so one
 * registration is active at a time, and removeKeyboardListener must be called with the same
 * activity.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public final class KeyboardUtils {

    /**
     * Show the soft input.
     *
     * @param view The view.
     */
    public static void showKeyboard(final View view) {
        InputMethodManager imm =
                (InputMethodManager) UtilContext.getApplication()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // showSoftInput acts on the focused view, so the view is made focusable and focused first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hide the soft input.
     *
     * @param activity The activity.
     */
    public static void hideKeyboard(final Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        View view = activity.getCurrentFocus();
        // Falls back to a fresh View so a window token can still be requested when nothing has
        // focus.
        if (view == null) view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hide the soft input.
     *
     * @param view The view.
     */
    public static void hideKeyboardFromView(final View view) {
        InputMethodManager imm =
                (InputMethodManager) UtilContext.getApplication()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Subtracts the visible frame's bottom from the content view's bottom. With a content bottom
     * of 1920 and a visible bottom of 1100 the result is 820; when nothing covers the view it is
     * about 0.
     */
    static int getInvisibleHeight(Activity activity) {
        final View contentView = ((FrameLayout) activity.findViewById(android.R.id.content))
                .getChildAt(0);
        final Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        Log.d("KeyboardUtils", "getContentViewInvisibleHeight: " + (contentView.getBottom() - r.bottom));
        return contentView.getBottom() - r.bottom;
    }

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height);
    }

    static KeyboardHeightListener heightListener;
    static int lastKeyboardHeight = 0;
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static void addKeyboardListener(final Activity activity, KeyboardHeightListener listener) {
        // Cleared before the first measurement, so the baseline and all later readings are taken
        // without this flag.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        // The baseline means the listener hears only about changes from the state at registration.
        lastKeyboardHeight = getInvisibleHeight(activity);
        KeyboardUtils.heightListener = listener;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (KeyboardUtils.heightListener == null) {
                    return;
                }
                int invisibleHeight = getInvisibleHeight(activity);
                // Reports only changes: 0 to 820 notifies 820, further layouts at 820 stay silent,
                // and hiding the keyboard notifies 0.
                if (lastKeyboardHeight != invisibleHeight) {
                    KeyboardUtils.heightListener.onKeyboardHeightChanged(invisibleHeight);
                    lastKeyboardHeight = invisibleHeight;
                }
            }
        };
        // Added to the content view's observer, which is where removeKeyboardListener looks for
        // it.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Only the most recently added layout listener is held, so each add needs a matching remove
     * before the next add.
     */
    public static void removeKeyboardListener(final Activity activity) {
        activity.findViewById(android.R.id.content).getViewTreeObserver()
                .removeOnGlobalLayoutListener(layoutListener);
        heightListener = null;
        // lastKeyboardHeight is left unchanged; the next add resets it from a fresh measurement.
        layoutListener = null;
    }

}
