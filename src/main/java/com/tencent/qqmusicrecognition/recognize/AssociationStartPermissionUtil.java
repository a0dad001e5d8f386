/*
 * Tries to open a phone vendor's auto-start settings screen through the context from MusicContext.
 * The device brand is logged first; Nubia and Vivo devices get an explicit component for their
 * self-start manager. Any exception, such as the target activity being absent on the device, is
 * logged through Logger instead of being thrown to the caller.
 */
package com.tencent.qqmusicrecognition.recognize;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.module.common.deviceinfo.PhoneModelUtil;
import com.tencent.qqmusicrecognition.modular.MusicContext;

public final class AssociationStartPermissionUtil {
    public static final AssociationStartPermissionUtil INSTANCE = new AssociationStartPermissionUtil();
    private static final String TAG = "AssociationStartPermissionUtil";

    private AssociationStartPermissionUtil() {
    }

    public static final void associationStart() {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets startActivity work when the context it is called on is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName value = null;
            Logger.Companion.i(TAG, Build.BRAND);
            if (PhoneModelUtil.isNubia()) {
                value = new ComponentName("cn.nubia.security2",
                        "cn.nubia.security.appmanage.selfstart.ui.SelfStartActivity");
            } else if (PhoneModelUtil.isVivo()) {
                value = new ComponentName("com.vivo.appfilter",
                        "com.vivo.appfilter.activity.StartupManagerActivityRom30");
            }
            // On any other brand value is still null here, so the intent carries neither a
            // component nor an action.
            intent.setComponent(value);
            MusicContext.Companion.get().startActivity(intent);
        } catch (Exception e) {
            Logger.Companion.e(TAG, e);
        }
    }
}
