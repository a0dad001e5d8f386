/*
 * Supplies the update module's storage for the downloaded APK, its notification builder and
 * progress view, and the UI hooks for offering an update, reporting a file that could not be
 * created, and showing toasts. @Import names DefaultUpdateConfig as its default implementation.
 */
package com.tencent.blackkey.backend.frameworks.update;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.storage.Storage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;

@Import(
        defaultImpl = DefaultUpdateConfig.class
)
public interface IUpdateConfig {
    Storage getDownloadApkStorage(IModularContext context);

    NotificationCompat.Builder createUpdateNotificationBuilder(IModularContext context);

    UpdateView createUpdateNotificationView(IModularContext context, NotificationCompat.Builder notificationBuilder);

    /**
     * The two Function0 arguments are handed to the implementation, which decides when to invoke
     * them.
     */
    void showUpdatePromotion(Context context, UpdateManager.UpdateInfo info, Function0<Unit> startUpdate, Function0<Unit> ignoreThisVersion);

    void onCreateFileFailed(Context context, Exception e, File file, Function0<Unit> retry);

    void toast(Context context, String message);
}
