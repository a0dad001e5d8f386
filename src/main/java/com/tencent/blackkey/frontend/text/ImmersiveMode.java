/*
 * Lets an activity draw edge to edge under a transparent status bar. It does this by adjusting
 * window flags, system UI visibility bits and, on newer API levels, display cutout handling. Any
 * failure is logged under the "immersive" tag and swallowed, so callers never see an exception.
 */
package com.tencent.blackkey.frontend.text;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.blackkey.common.log.Logger;

public final class ImmersiveMode {
    public static final ImmersiveMode INSTANCE;

    private ImmersiveMode() {
    }

    public static void makeActivityImmersive(Activity activity) {
        try {
            Window window = activity.getWindow();
            // The translucent-status flag is kept only on one manufacturer's devices below API 23,
            // with one model excepted. Everywhere else it is cleared so that the transparent color
            // set below takes effect.
            if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "Nexus 6P".equalsIgnoreCase(Build.MODEL)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            View decorView = window.getDecorView();
            // The layout flags let content extend under the status bar while keeping insets
            // stable.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Only above API 28 is the layout also allowed to extend under the navigation bar.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            // The window must draw the system bar backgrounds itself for setStatusBarColor to have
            // any effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // From API 28, content may lay out into the cutout area on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(attributes);
            }
        } catch (Throwable throwable) {
            Logger.Companion.e("immersive", "makeActivityImmersive", throwable);
        }
    }

    static {
        ImmersiveMode instance = new ImmersiveMode();
        INSTANCE = instance;
    }
}
