/*
 * Configures the push module. Notifications go on the "push" channel, and the prompt to enable
 * pushes is a dialog posted to whichever activity is on top. A clicked push opens its link only
 * among this app's own activities, and shouldHandle answers null for every push.
 */
package com.tencent.qqmusicrecognition.modular.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.tme.platform.push.contracts.IPushManagerConfig;
import com.tencent.tme.platform.push.contracts.PushFrom;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's push settings: its notification channel, the prompt to turn notifications on (shown on
 * the top activity), and push clicks opened as the app's own links.
 */
@Implementation
public final class PushConfig implements IPushManagerConfig {
    private final String channelId = "push";

    @Override
    public String getChannelId() {
        return channelId;
    }

    @Override
    public void notifyPushSetting(Context context, Function0<Unit> thenDo, Function0<Unit> thenSetting) {
        // Shown only while an activity is on top; otherwise the prompt is dropped.
        AppContext.Companion.get().topActivityOwner.post(true, activity -> {
            // The dialog is built on the activity that the owner passes to the callback, not on
            // [context].
            MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(null, "打开推送通知");
            dialog.message(null, "及时收到新歌和活动的消息", null);
            // Only the positive button reaches the caller, since its click runs thenSetting and
            // the negative button has no callback.
            dialog.positiveButton(null, "去设置", it -> thenSetting.invoke());
            dialog.negativeButton(null, "取消", null);
            dialog.show();
            // thenDo runs as soon as the dialog is shown, without waiting for the user's choice.
            thenDo.invoke();
            // The posted callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    @Override
    public boolean handlePushClick(Activity activity, long pushId, PushFrom pushFrom, boolean coldStart, Uri uri) {
        // setPackage limits the match to this app's own activities, so a push link cannot open
        // another app.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(activity.getPackageName());
        // When no activity of this app takes the link, false reports the click as not handled and
        // nothing is started.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    @Override
    public Boolean shouldHandle(Context context, String musicId, String musicUid, int target, JSONObject json) {
        return null;
    }
}
