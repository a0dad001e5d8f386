/*
 * Drives PermissionManager.request for RECORD_AUDIO against a Robolectric FragmentActivity and
 * answers the system dialog by hand. answer() reads the request that the activity recorded, checks
 * that it names only RECORD_AUDIO, and feeds a result back with the same request code. It then
 * idles the main looper so work posted by the manager runs before the assertions. In one test a
 * grant completes the request and a second request completes without a new system prompt. In the
 * other a denial fails the request with PermissionForbiddenException and shows a MaterialDialog
 * whose positive button opens the app's details settings.
 */
package com.tencent.tme.platform.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.observers.TestObserver;

/**
 * A runtime permission asked through the app's permission manager: the system is asked only for
 * what is not granted; a grant completes the request, a denial the system won't ask again ends in
 * the forbidden dialog that leads to the app's settings page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PermissionManagerTest {
    /**
     * One array is used both to check what was asked and to answer it, so the two must stay in the
     * same order.
     */
    private static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};

    private MusicApplication app;
    private FragmentActivity activity;
    private PermissionManager manager;

    @Before
    public void setUp() throws Exception {
        app = (MusicApplication) RuntimeEnvironment.getApplication();
        // setUp runs before each test, so each test gets a new context and a new
        // PermissionManager.
        MusicContext context = FreshAppContext.music(app);
        manager = context.getManager(PermissionManager.class);
        // setup() takes the activity through create, start and resume before it hosts a request.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private TestObserver<Void> requestAudio() {
        // The group's name is the empty string and it holds a single Simple permission; test()
        // subscribes, which is what starts the request.
        return manager.request(activity, new PermissionManager.PermissionGroup("",
                new PermissionManager.Simple(AUDIO))).test();
    }

    private void answer(int result) {
        // Robolectric records each requestPermissions call; a null here would mean the manager
        // never asked the system.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(AUDIO, asked.requestedPermissions);
        // The reply reuses the recorded request code, as a real system answer would.
        activity.onRequestPermissionsResult(asked.requestCode, AUDIO, new int[]{result});
        // Without idling, callbacks the manager posts to the main looper would not have run when
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionCompletesTheRequest() {
        TestObserver<Void> request = requestAudio();
        // The request stays open until the system's answer arrives.
        request.assertNotComplete();

        // The grant is made on the shadow app before answering, so later checks of the app's
        // permission state see RECORD_AUDIO as granted and not only the reply.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answer(PackageManager.PERMISSION_GRANTED);
        request.assertComplete();

        // once granted, the system is not asked again
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        requestAudio().assertComplete();
        // assertSame proves that no new PermissionsRequest was recorded by the second request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionEndsInTheForbiddenDialog() {
        TestObserver<Void> request = requestAudio();

        // No grant is made on the app here, so the permission stays denied after the answer.
        answer(PackageManager.PERMISSION_DENIED);
        request.assertError(PermissionForbiddenException.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        // Pressing the positive button is what starts the settings activity checked below.
        DialogActionExtKt.getActionButton((MaterialDialog) dialog, WhichButton.POSITIVE).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent's data is the "package:" URI of this app, so settings opens this app's page.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }
}
