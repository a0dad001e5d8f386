package com.tencent.blackkey.frontend.usecases.media.notification;

/**
 * The play notification's style: the app's own layout or the system's media style.
 */
public interface IAudioPlayNotification {
    enum NotificationStyle {
        Custom,
        System
    }

    NotificationStyle getNotificationStyle();

    void setNotificationStyle(NotificationStyle notificationStyle);
}
