package com.tencent.blackkey.backend.frameworks.update;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

@Import(
        defaultImpl = DefaultUpdateConfig.class
)
@Metadata(
        mv = {1, 1, 16},
        d1 = {"\0T\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\0\bg\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\b\u001a\u00020\u0003H&J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u0005H&J4\u0010\u000b\u001a\u00020\f2\u0006\u0010\u0004\u001a\u00020\r2\n\u0010\u000e\u001a\u00060\u000fj\u0002`\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u000e\b\u0001\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\f0\u0014H'J4\u0010\u0015\u001a\u00020\f2\u0006\u0010\u0004\u001a\u00020\r2\u0006\u0010\u0016\u001a\u00020\u00172\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\f0\u00142\f\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\f0\u0014H'J\u0018\u0010\u001a\u001a\u00020\f2\u0006\u0010\u0004\u001a\u00020\r2\u0006\u0010\u001b\u001a\u00020\u001cH&\u00a8\u0006\u001d"},
        d2 = {"Lcom/tencent/blackkey/backend/frameworks/update/IUpdateConfig;", "", "createUpdateNotificationBuilder", "Landroidx/core/app/NotificationCompat$Builder;", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "createUpdateNotificationView", "Lcom/tencent/blackkey/backend/frameworks/update/UpdateView;", "notificationBuilder", "getDownloadApkStorage", "Lcom/tencent/blackkey/component/storage/Storage;", "onCreateFileFailed", "", "Landroid/content/Context;", "e", "Ljava/lang/Exception;", "Lkotlin/Exception;", "file", "Ljava/io/File;", "retry", "Lkotlin/Function0;", "showUpdatePromotion", "info", "Lcom/tencent/blackkey/backend/frameworks/update/UpdateManager$UpdateInfo;", "startUpdate", "ignoreThisVersion", "toast", "message", "", "update_release"}
)
public interface UpdateConfig {
    Storage getDownloadApkStorage(IModularContext context);

    NotificationCompat.Builder createUpdateNotificationBuilder(IModularContext context);

    UpdateView createUpdateNotificationView(IModularContext context, NotificationCompat.Builder notificationBuilder);

    void showUpdatePromotion(Context context, UpdateManager.UpdateInfo info, Function0<Unit> startUpdate, Function0<Unit> ignoreThisVersion);

    void onCreateFileFailed(Context context, Exception e, File file, Function0<Unit> retry);

    void showToast(Context context, String message);
}
