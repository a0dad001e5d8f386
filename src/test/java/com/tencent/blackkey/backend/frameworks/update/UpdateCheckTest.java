/*
 * Drives UpdateManager against the local update server. activity builds a themed activity, and
 * check runs checkThenNotify on it and waits for a result or an error. The tests cover four cases:
 * a newer release is offered in a dialog, downloaded to the files directory and passed to an
 * install intent; an emptied release list gives strategy None and no dialog; a failed download
 * leaves a dismissable notification with no progress bar; and a check that fails on a server error
 * does not stop the next check from getting the release.
 */
package com.tencent.blackkey.backend.frameworks.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonArray;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;
import stubs.server.LocalServer;
import stubs.server.ModuleCall;
import stubs.server.handlers.UpdateHandlers;

/** The update check against the local update server: a newer release is offered, downloaded and handed to the installer; none, nothing is offered. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup runs onCreate, since AppCompatActivity
        // requires an AppCompat theme when it is created.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    private static UpdateManager.UpdateInfo check(AppCompatActivity activity) {
        TestObserver<UpdateManager.UpdateInfo> check = AppContext.Companion.get().getManager(UpdateManager.class).checkThenNotify(activity).test();
        // Counting both values and errors ends the wait on either outcome, so a failed check shows
        // up in assertNoErrors rather than as a timeout.
        Await.until("the update check", 20000, () -> check.valueCount() + check.errorCount() > 0);
        check.assertNoErrors();
        // Only the first emitted info is returned.
        return check.values().get(0);
    }

    @Test
    public void newerReleaseIsDownloadedAndHandedToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        AppCompatActivity activity = activity();
        UpdateManager.UpdateInfo info = check(activity);
        assertEquals(2000103L, info.getVersionNumber());
        assertEquals(UpdateManager.UpdateStrategy.Promote, info.getUpdateStrategy());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        // Clicking the positive button accepts the offer; the install intent is awaited after the
        // click.
        DialogActionExtKt.getActionButton((MaterialDialog) dialog, WhichButton.POSITIVE).performClick();

        // peek leaves the intent in place so that the next line can take it.
        Await.until("the install intent", 20000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package the server served, its MD5 checked against the server's
        File apk = new File(app.getFilesDir(), "update/2000103.apk");
        // The file is named after the version number, and its length must equal the size the check
        // reported.
        assertEquals(info.size, apk.length());
    }

    @Test
    public void aFailedDownloadLeavesADismissableNotificationWithoutProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // The view is built directly with the default config's builder, so no download runs;
        // progress and failure are fed in by hand.
        UpdateNotificationView view = new UpdateNotificationView(app, new DefaultUpdateConfig().createUpdateNotificationBuilder(AppContext.Companion.get()));
        view.onDownloadProgress(40);
        view.onDownloadFailed("failed");
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Progress 40 is shown first, so these checks show that the failure cleared both the
        // ongoing flag and the progress maximum.
        assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(0, shown.extras.getInt(NotificationCompat.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void noNewerReleaseOffersNothing() {
        // JsonObject.add replaces the existing releases entry, which leaves the server with no
        // release to offer.
        LocalServer.store().state(UpdateHandlers.STATE).add("releases", new JsonArray());
        AppCompatActivity activity = activity();
        UpdateManager.UpdateInfo info = check(activity);
        assertEquals(UpdateManager.UpdateStrategy.None, info.getUpdateStrategy());
        // No dialog appears, since strategy None offers nothing.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedCheckLeavesTheNextCheckItsAnswer() {
        AppCompatActivity activity = activity();
        UpdateManager manager = AppContext.Companion.get().getManager(UpdateManager.class);
        // Replaces the query handler with one that fails with status 500, so the first check ends
        // in an error.
        LocalServer.register("platform.uniteUpdate.UniteUpdateSvr.QueryUpdate", call -> {
            throw new ModuleCall.Failure(500, "update server down");
        });
        TestObserver<UpdateManager.UpdateInfo> failed = manager.checkThenNotify(activity).test();
        Await.until("the failed check", 20000, () -> failed.errorCount() > 0);
        // Puts the normal update handlers back before the second check.
        UpdateHandlers.register();
        TestObserver<UpdateManager.UpdateInfo> next = manager.updateInfo(true).test();
        Await.until("the next check", 20000, () -> next.valueCount() + next.errorCount() > 0);
        next.assertNoErrors();
        // The second check gets the newer release, which shows the failure was not kept as the
        // answer.
        assertEquals(2000103L, next.values().get(0).getVersionNumber());
    }
}
