package com.tencent.blackkey.backend.frameworks.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.tme.platform.update.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
        mv = {1, 1, 16},
        d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0016\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\u000b\u001a\u00020\u00052\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\u00020\r2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0010\u0010\u0011\u001a\u00020\r2\u0006\u0010\u0012\u001a\u00020\nH\u0016J\b\u0010\u0013\u001a\u00020\rH\u0016J\b\u0010\u0014\u001a\u00020\rH\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"},
        d2 = {"Lcom/tencent/blackkey/backend/frameworks/update/UpdateNotificationView;", "Lcom/tencent/blackkey/backend/frameworks/update/UpdateView;", "context", "Landroid/content/Context;", "notificationBuilder", "Landroidx/core/app/NotificationCompat$Builder;", "(Landroid/content/Context;Landroidx/core/app/NotificationCompat$Builder;)V", "manager", "Landroidx/core/app/NotificationManagerCompat;", "notificationId", "", "getNotificationBuilder", "onDownloadCancelled", "", "onDownloadFailed", "msg", "", "onDownloadProgress", "percentage", "onDownloadStarted", "onDownloadSucceed", "update_release"}
)
public final class UpdateNotificationView implements UpdateView {
    private final Context context;
    private final NotificationCompat.Builder notificationBuilder;
    private final int notificationId;
    private final NotificationManagerCompat manager;

    @Override
    public final void onDownloadStarted() {
        Notification notification = this.getNotificationBuilder(this.context).k((CharSequence) "\u51c6\u5907\u66f4\u65b0").setProgress(100, 0, true).S(true).build();
        this.manager.notify(this.notificationId, notification);
    }

    @Override
    public final void onDownloadProgress(int percentage) {
        Notification notification = this.getNotificationBuilder(this.context).k((CharSequence) "\u6b63\u5728\u4e0b\u8f7d\u66f4\u65b0").setProgress(100, percentage, false).S(true).build();
        this.manager.notify(this.notificationId, notification);
    }

    @Override
    public final void onDownloadSucceed() {
        Notification notification = this.getNotificationBuilder(this.context).k((CharSequence) "\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5\u66f4\u65b0").build();
        this.manager.notify(this.notificationId, notification);
    }

    @Override
    public final void onDownloadCancelled() {
        this.manager.cancel(this.notificationId);
    }

    @Override
    public final void onDownloadFailed(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Notification notification = this.getNotificationBuilder(this.context).k((CharSequence)msg).build();
        this.manager.notify(this.notificationId, notification);
    }

    private final NotificationCompat.Builder getNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = this.notificationBuilder.a(PendingIntent.getBroadcast(context, 1, new Intent("ACTION_DOWNLOAD_NOTIFICATION_CLICK"), 0));
        Intrinsics.checkExpressionValueIsNotNull(builder, "notificationBuilder\n    \u2026_NOTIFICATION_CLICK), 0))");
        return builder;
    }

    public UpdateNotificationView(Context context, NotificationCompat.Builder notificationBuilder) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationBuilder, "notificationBuilder");
        this.context = context;
        this.notificationBuilder = notificationBuilder;
        this.notificationId = R.id.notification_update;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.context);
        Intrinsics.checkExpressionValueIsNotNull(notificationManager, "NotificationManagerCompat.from(context)");
        this.manager = notificationManager;
    }
}
