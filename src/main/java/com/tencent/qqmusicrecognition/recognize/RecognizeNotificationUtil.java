/*
 * Posts system notifications about recognition start, success and failure when the user might not
 * see the app itself. Each public entry point first decides whether to notify from
 * MusicApplication's background state and whether the desk view is showing. It then builds a
 * PendingIntent that reopens the app and hands it to showNotification. getLauncherActivityName
 * resolves the package's launcher activity so those intents name it explicitly; when it yields
 * null the intents rely on action, category or data alone.
 */
package com.tencent.qqmusicrecognition.recognize;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.desk.DeskStatus;
import com.tencent.qqmusicrecognition.desk.DeskHelper;
import com.tencent.qqmusicrecognition.overlay.FloatWinOp;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.util.NotificationUtils;
import com.tencent.qqmusicrecognition.util.AppResources;

import java.util.List;

public final class RecognizeNotificationUtil {
    public static final RecognizeNotificationUtil INSTANCE = new RecognizeNotificationUtil();
    private static final String TAG = "RecognizeNotificationUtil";

    private RecognizeNotificationUtil() {
    }

    /**
     * Uses the caller's title and text; tapping the notification opens the launcher activity
     * through homePendingIntent.
     */
    public final void recognizeSuccess(String contentTitle, String contentText) {
        if (needNotification()) {
            showNotification(contentTitle, contentText, homePendingIntent(), 1);
        }
    }

    /**
     * True only when the app is in the background and the desk is not showing; a null DeskStatus
     * counts as not showing, so an app in the background with no desk status returns true.
     */
    static boolean needNotification() {
        boolean deskShowing;
        boolean appLivingInBackground = MusicApplication.Companion.get().isAppLivingInBackground();
        DeskStatus deskStatus = DeskHelper.getDeskStatus();
        if (deskStatus != null) {
            deskShowing = deskStatus.isShowing();
        } else {
            deskShowing = false;
        }
        return appLivingInBackground && !deskShowing;
    }

    // Default-argument entry point for recognizeStart; always passes false.
    public static void recognizeStart$default(RecognizeNotificationUtil util, boolean noNeedJudgeBackground, int mask) {
        util.recognizeStart(false);
    }

    /**
     * noNeedJudgeBackground forces the background flag to true so the tip can appear while the app
     * is in front. The tip still requires float-window permission to be missing and the desk to be
     * hidden.
     */
    public final void recognizeStart(boolean noNeedJudgeBackground) {
        boolean isAppLivingInBackground;
        boolean hasFloatPermission;
        boolean isShowing;
        // The flag is false only when the app is in the foreground and the caller did not set the
        // override.
        if (!MusicApplication.Companion.get().isAppLivingInBackground() && !noNeedJudgeBackground) {
            isAppLivingInBackground = false;
        } else {
            isAppLivingInBackground = true;
        }
        hasFloatPermission = FloatWinOp.getInstance().checkPermissionGranted();
        DeskStatus deskStatus = DeskHelper.getDeskStatus();
        if (deskStatus != null) {
            isShowing = deskStatus.isShowing();
        } else {
            isShowing = false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[recognizeStart] isAppBackground: ");
        sb.append(isAppLivingInBackground);
        sb.append(", hasFloatGranted: ");
        sb.append(hasFloatPermission);
        Logger.Companion.d(TAG, sb.toString());
        // Example: app in the foreground with override true, no float permission and desk hidden
        // gives true && true && true, so the start tip is posted.
        if (isAppLivingInBackground && !hasFloatPermission && !isShowing) {
            String realAppName = AppResources.getString(R.string.app_name);
            String tipContent = AppResources.getString(R.string.notification_recognize_start);
            showNotification(realAppName, tipContent, homePendingIntent(), 2);
        }
    }

    public final void recognizeFail() {
        if (needNotification()) {
            String realAppName = AppResources.getString(R.string.app_name);
            String tipContent = AppResources.getString(R.string.notification_recognize_fail);
            Intent jumpIntent = new Intent("android.intent.action.MAIN");
            jumpIntent.setData(Uri.parse("qqmusicrecognition://show/listen"));
            String launcherActivityName = getLauncherActivityName(MusicApplication.Companion.get());
            if (launcherActivityName != null) {
                jumpIntent.setClassName(MusicApplication.Companion.get(), launcherActivityName);
            }
            // Request code 1 differs from homePendingIntent's 0. FLAG_UPDATE_CURRENT makes an
            // existing matching PendingIntent take this intent's extras.
            PendingIntent recognizeResultPendingIntent = PendingIntent.getActivity(MusicContext.Companion.get(), 1, jumpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(realAppName, tipContent, recognizeResultPendingIntent, 1);
        }
    }

    /**
     * Every notification goes to channel recognize_notify_channel_id with the small desk logo,
     * maximum priority and default vibration, then is passed to NotificationUtils for display.
     */
    static void showNotification(String contentTitle, String contentText, PendingIntent pendingIntent, int id) {
        Context context = MusicApplication.Companion.get();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "recognize_notify_channel_id")
                .setSmallIcon(R.drawable.recognize_desk_logo_small).setContentTitle(contentTitle).setContentText(contentText);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationCompat.Builder notificationBuilder = builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        NotificationUtils.Companion.showNotification(notificationBuilder);
    }

    /**
     * Builds a MAIN plus LAUNCHER intent, made explicit when the launcher activity resolves.
     * NEW_TASK with RESET_TASK_IF_NEEDED brings the app's task forward the way a tap on the
     * launcher icon does.
     */
    final PendingIntent homePendingIntent() {
        Intent jumpIntent = new Intent("android.intent.action.MAIN");
        jumpIntent.addCategory("android.intent.category.LAUNCHER");
        String launcherActivityName = getLauncherActivityName(MusicApplication.Companion.get());
        if (launcherActivityName != null) {
            jumpIntent.setClassName(MusicApplication.Companion.get(), launcherActivityName);
        }
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(MusicContext.Companion.get(), 0, jumpIntent, 0);
    }

    /**
     * Looks up this app's package info, then asks PackageManager for activities in that package
     * that match MAIN plus LAUNCHER. Returns the first match's class name; a missing package or a
     * null activityInfo gives null.
     */
    static String getLauncherActivityName(Context context) {
        PackageInfo packageInfo;
        String name;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return null;
        }
        Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
        resolveIntent.addCategory("android.intent.category.LAUNCHER");
        // setPackage limits the query to this app, so launcher activities of other apps are never
        // returned.
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // If the app declares several launcher activities, only the first one returned is used.
        ResolveInfo resolveInfoIt = resolveInfos.iterator().next();
        if (resolveInfoIt == null) {
            return null;
        }
        ActivityInfo activityInfo = resolveInfoIt.activityInfo;
        if (activityInfo != null) {
            name = activityInfo.name;
        } else {
            name = null;
        }
        return name;
    }
}
