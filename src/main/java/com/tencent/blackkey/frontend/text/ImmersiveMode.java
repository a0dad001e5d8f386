package com.tencent.blackkey.frontend.text;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.blackkey.common.log.Logger;

public final class ImmersiveMode {
    public static final ImmersiveMode INSTANCE;

    private ImmersiveMode() {
    }

    /**
     * Lets content draw under a transparent status bar and into the display cutout. Any failure is
     * logged and swallowed, which can leave the window partly configured.
     */
    public static void makeActivityImmersive(Activity activity) {
        try {
            Window window = activity.getWindow();
            // This flag is kept only on Huawei devices below API 23 other than the Nexus 6P.
            if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || Build.VERSION.SDK_INT >= 23 || "Nexus 6P".equalsIgnoreCase(Build.MODEL)) {
                window.clearFlags(67108864);
            }
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 1024 | 256);
            // This extra visibility bit is set only above API 28.
            if (Build.VERSION.SDK_INT > 28) {
                decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 512);
            }
            window.addFlags(-2147483648);
            window.setStatusBarColor(0);
            window.clearFlags(1024);
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.layoutInDisplayCutoutMode = 1;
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
