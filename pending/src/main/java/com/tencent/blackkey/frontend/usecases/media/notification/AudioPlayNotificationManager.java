package com.tencent.blackkey.frontend.usecases.media.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import e.g.b.k;
import e.n_2;

import java.io.Serializable;

@Implementation
@n_2(ahP = {1, 1, 16}, ahQ = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0007\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0010\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R$\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u00068V@VX\u0096\u000e\u00a2\u0006\f\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u000e\u0010\f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/AudioPlayNotificationManager;", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotificationManager;", "()V", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "value", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;", "notificationStyle", "getNotificationStyle", "()Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;", "setNotificationStyle", "(Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;)V", "sp", "Landroid/content/SharedPreferences;", "onCreate", "", "onDestroy", "Companion", "media-service_release"})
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
            k.jo("sp");
        }
        return values[sharedPreferences.getInt("KEY_NOTIFICATION_STYLE", NotificationStyle.Custom.ordinal())];
    }

    // Stores the style and broadcasts the change.
    @Override
    public final void setNotificationStyle(NotificationStyle notificationStyle) {
        k.i(notificationStyle, "value");
        SharedPreferences sharedPreferences = this.sp;
        if (sharedPreferences == null) {
            k.jo("sp");
        }
        sharedPreferences.edit().putInt("KEY_NOTIFICATION_STYLE", notificationStyle.ordinal()).apply();
        IModularContext modularContext = this.context;
        if (modularContext == null) {
            k.jo("context");
        }
        Context rootContext = modularContext.getRootContext();
        Intent intent = new Intent(actionNotificationStyleChanged);
        intent.putExtra("ACTION_KEY_NOTIFICATION_STYLE", (Serializable) notificationStyle);
        rootContext.sendBroadcast(intent);
    }

    @Override
    public final void onCreate(IModularContext iModularContext) {
        k.i(iModularContext, "context");
        this.context = iModularContext;
        SharedPreferences sharedPreferences = iModularContext.getRootContext().getSharedPreferences("AudioPlayNotificationManager", 0);
        k.g(sharedPreferences, "context.rootContext.getS\u2026r\", Context.MODE_PRIVATE)");
        this.sp = sharedPreferences;
    }

    @Override
    public final void onDestroy(IModularContext iModularContext) {
        k.i(iModularContext, "context");
    }

    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u0011\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/AudioPlayNotificationManager$Companion;", "", "()V", "ACTION_KEY_NOTIFICATION_STYLE", "", "ACTION_NOTIFICATION_STYLE_CHANGED", "getACTION_NOTIFICATION_STYLE_CHANGED", "()Ljava/lang/String;", "KEY_NOTIFICATION_STYLE", "media-service_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
