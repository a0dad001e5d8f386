package com.tencent.blackkey.frontend.usecases.media.notification;

import com.tencent.blackkey.backend.adapters.ipc.IPlayProcessMethods;
import com.tencent.blackkey.backend.adapters.ipc.MusicProcess;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u0010\u0010\r\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016R\u0018\u0010\u0003\u001a\u00020\u0004X\u0096\u000f\u00a2\u0006\f\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u000e", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/AudioPlayNotificationManagerProxy;", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotificationManager;", "()V", "notificationStyle", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;", "getNotificationStyle", "()Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;", "setNotificationStyle", "(Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;)V", "onCreate", "", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "onDestroy", "media-service_release"})
public final class AudioPlayNotificationManagerProxy implements IAudioPlayNotificationManager {
    // Notification style is read and written through the play process.
    private final IPlayProcessMethods delegate;

    @Override
    public final NotificationStyle getNotificationStyle() {
        return this.delegate.getNotificationStyle();
    }

    @Override
    public final void setNotificationStyle(NotificationStyle notificationStyle) {
        k.i(notificationStyle, "<set-?>");
        this.delegate.setNotificationStyle(notificationStyle);
    }

    public AudioPlayNotificationManagerProxy() {
        IPlayProcessMethods methods = MusicProcess.playEnv();
        k.g(methods, "MusicProcess.playEnv()");
        this.delegate = methods;
    }

    @Override
    public final void onCreate(IModularContext iModularContext) {
        k.i(iModularContext, "context");
    }

    @Override
    public final void onDestroy(IModularContext iModularContext) {
        k.i(iModularContext, "context");
    }
}
