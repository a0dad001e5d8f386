/*
 * Shares a song to WeChat end to end inside Robolectric. The test registers WeChat's package,
 * opens the player page from a deep link through DispatcherActivity, clicks share and then the
 * WeChat item of the share sheet, and captures the intent sent to the other app. It builds
 * WeChat's answer with that request's transaction and sends it through the SDK channel. It then
 * starts the entry activity from the intent that channel started and waits for the success toast.
 * The started helper pairs each action with the activity intent it starts.
 */
package com.tencent.login.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.blackkey.platform.Await;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.player.PlayerActivity;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answers come back through the entry activity to what waits for them. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** A song shared to WeChat: WeChat answers "sent" to the entry activity and the share succeeds. */
    @Test
    public void weChatsShareAnswerFinishesTheShare() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm with the shadow package manager before anything
        // is shared.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // The player page is built from the intent that DispatcherActivity starts for the play
        // link with songId 1001, after privacy is marked accepted.
        ActivityController<PlayerActivity> host = Robolectric.buildActivity(PlayerActivity.class, started(app, () -> {
            InitHelp.setPrivacyAccepted();
            Robolectric.buildActivity(DispatcherActivity.class, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("qqmusicrecognition://show/play?songId=1001")).setClass(app, DispatcherActivity.class)).setup();
        }, PlayerActivity.class.getName())).setup();
        PlayerActivity page = host.get();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Each poll clicks share again and runs the main looper, since the page may not answer the
        // first clicks; polling stops once a dialog exists.
        Await.untilOnClock("the song's page", 20000, () -> {
            page.findViewById(R.id.iv_share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        // The sheet's views are measured (1080 wide, at most 1920 high) and laid out by hand
        // before they are searched and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The item's text view sits inside its clickable parent; a null class name makes started
        // wait for an activity of another package.
        Intent request = started(app, () -> ((View) find(root, "微信好友").getParent()).performClick(), null);

        // WeChat answers as it does: to <package>.wxapi.WXEntryActivity, through the SDK's channel
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // The answer carries the request's transaction, which the intent sent to WeChat holds
        // under this extra.
        resp.transaction = request.getStringExtra("_wxapi_basereq_transaction");
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        Intent entry = started(app, () -> {
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.token = "com.tencent.mm.openapi.token";
            args.bundle = answer;
            MMessageActV2.send(app, args);
        }, app.getPackageName() + ".wxapi.WXEntryActivity");
        // The token extra gets the same value as args.token before the entry activity is built
        // from this intent.
        entry.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();

        Await.untilOnClock("the share's success", 20000,
                () -> app.getString(R.string.share_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        // Playback started by the player page is paused and the host activity is taken down.
        PlaybackController.INSTANCE.pause();
        host.pause().stop().destroy();
    }

    /** Runs the action and returns the activity intent it started (of that class; any other app's when null). */
    private static Intent started(Application app, Runnable action, String className) {
        // The action runs first so that the activity it starts is already recorded. Each poll
        // takes the next recorded intent off the shadow's queue, so intents that do not match are
        // dropped; the one-element array lets the lambda hand the match out.
        action.run();
        Intent[] found = new Intent[1];
        Await.untilOnClock("the started activity", 20000, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // A null className matches any component whose package differs from this app's;
            // otherwise the class name must equal className.
            if (next != null && next.getComponent() != null && (className == null
                    ? !app.getPackageName().equals(next.getComponent().getPackageName())
                    : className.equals(next.getComponent().getClassName()))) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string, returning null
     * when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
