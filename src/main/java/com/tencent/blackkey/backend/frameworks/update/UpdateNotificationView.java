/*
 * Shows update-download progress as a single Android notification, updating it as the download
 * starts, advances, succeeds or fails and removing it on cancel. Each callback takes the shared
 * builder, sets the text, progress bar and ongoing flag, builds, and posts under one fixed id, so
 * each post replaces the last. The builder is held and changed in place across calls, so any field
 * a callback doesn't set keeps its earlier value.
 */
package com.tencent.blackkey.backend.frameworks.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.tme.platform.update.R;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateNotificationView implements UpdateView {
    private final Context context;
    private final NotificationCompat.Builder notificationBuilder;
    private final int notificationId;
    private final NotificationManagerCompat manager;

    @Override
    public final void onDownloadStarted() {
        // An indeterminate bar (max 100, value 0, indeterminate true) shows activity before a
        // percentage is known; ongoing keeps the user from swiping it away.
        Notification notification = this.getNotificationBuilder(this.context).setContentText((CharSequence) "\u51c6\u5907\u66f4\u65b0").setProgress(100, 0, true).setOngoing(true).build();
        this.manager.notify(this.notificationId, notification);
    }

    @Override
    public final void onDownloadProgress(int percentage) {
        // Percentage is drawn against a max of 100, so 40 fills 40% of the bar; it is not clamped
        // here.
        Notification notification = this.getNotificationBuilder(this.context).setContentText((CharSequence) "\u6b63\u5728\u4e0b\u8f7d\u66f4\u65b0").setProgress(100, percentage, false).setOngoing(true).build();
        this.manager.notify(this.notificationId, notification);
    }

    @Override
    public final void onDownloadSucceed() {
        // Progress (0, 0, false) removes the bar, and ongoing false lets the user dismiss the
        // finished notice.
        Notification notification = this.getNotificationBuilder(this.context).setContentText((CharSequence) "\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5\u66f4\u65b0").setProgress(0, 0, false).setOngoing(false).build();
        this.manager.notify(this.notificationId, notification);
    }

    @Override
    public final void onDownloadCancelled() {
        // Removes the notification with this id rather than posting a new state.
        this.manager.cancel(this.notificationId);
    }

    @Override
    public final void onDownloadFailed(String msg) {
        // A null message throws here before any notification is posted.
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Notification notification = this.getNotificationBuilder(this.context).setContentText((CharSequence)msg).setProgress(0, 0, false).setOngoing(false).build();
        this.manager.notify(this.notificationId, notification);
    }

    private final NotificationCompat.Builder getNotificationBuilder(Context context) {
        // Every post gets a broadcast PendingIntent with request code 1 and this action, so a tap
        // sends that broadcast; FLAG_IMMUTABLE stops receivers from changing the intent.
        NotificationCompat.Builder builder = this.notificationBuilder.setContentIntent(PendingIntent.getBroadcast(context, 1, new Intent("ACTION_DOWNLOAD_NOTIFICATION_CLICK"), PendingIntent.FLAG_IMMUTABLE));
        Intrinsics.checkExpressionValueIsNotNull(builder, "notificationBuilder\n    \u2026_NOTIFICATION_CLICK), 0))");
        return builder;
    }

    public UpdateNotificationView(Context context, NotificationCompat.Builder notificationBuilder) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationBuilder, "notificationBuilder");
        this.context = context;
        this.notificationBuilder = notificationBuilder;
        // The id comes from a resource, so all callbacks target the same notification slot.
        this.notificationId = R.id.notification_update;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.context);
        Intrinsics.checkExpressionValueIsNotNull(notificationManager, "NotificationManagerCompat.from(context)");
        this.manager = notificationManager;
    }
}
