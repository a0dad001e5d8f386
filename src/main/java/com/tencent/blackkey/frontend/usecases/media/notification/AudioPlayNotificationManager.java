package com.tencent.blackkey.frontend.usecases.media.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import kotlin.jvm.internal.Intrinsics;


@Implementation
public final class AudioPlayNotificationManager implements IAudioPlayNotificationManager {
    private static final String actionNotificationStyleChanged = ActionCreator.INSTANCE.action("ACTION_NOTIFICATION_STYLE_CHANGED");
    public static final Companion Companion = new Companion((byte) 0);
    private SharedPreferences sp;
    private IModularContext context;

    public static final String getActionNotificationStyleChanged() {
        return actionNotificationStyleChanged;
    }

    @Override
    public final NotificationStyle getNotificationStyle() {
        NotificationStyle[] values = NotificationStyle.values();
        SharedPreferences sharedPreferences = this.sp;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
        }
        return values[sharedPreferences.getInt("KEY_NOTIFICATION_STYLE", NotificationStyle.Custom.ordinal())];
    }

    // Stores the style and broadcasts the change.
    @Override
    public final void setNotificationStyle(NotificationStyle notificationStyle) {
        Intrinsics.checkNotNullParameter(notificationStyle, "value");
        SharedPreferences sharedPreferences = this.sp;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
        }
        sharedPreferences.edit().putInt("KEY_NOTIFICATION_STYLE", notificationStyle.ordinal()).apply();
        IModularContext modularContext = this.context;
        if (modularContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
        }
        Context rootContext = modularContext.getRootContext();
        Intent intent = new Intent(actionNotificationStyleChanged);
        intent.putExtra("ACTION_KEY_NOTIFICATION_STYLE", notificationStyle);
        rootContext.sendBroadcast(intent);
    }

    @Override
    public final void onCreate(IModularContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        SharedPreferences sharedPreferences = context.getRootContext().getSharedPreferences("AudioPlayNotificationManager", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.rootContext.getS\u2026r\", Context.MODE_PRIVATE)");
        this.sp = sharedPreferences;
    }

    @Override
    public final void onDestroy(IModularContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

        public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
