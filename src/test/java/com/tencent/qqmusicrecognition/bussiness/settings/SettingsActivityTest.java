/*
 * Exercises SettingsActivity against the local server, after setUp has run the app's start as it
 * follows the consent. Each test opens a fresh page, clicks one row and checks the outcome in
 * shared preferences, in a server handler's state (statistics, log uploads, update releases), in
 * the latest dialog or toast, or in the next started activity. The log tests write into the log
 * folder named for today's date in yyyy-MM-dd form, and the upload reports files relative to the
 * log root.
 */
package com.tencent.qqmusicrecognition.bussiness.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.settings.view.SettingsAboutActivity;
import com.tencent.qqmusicrecognition.bussiness.settings.view.SettingsActivity;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.server.LocalServer;
import stubs.server.handlers.LogHandlers;
import stubs.server.handlers.StatisticsHandlers;
import stubs.server.handlers.UpdateHandlers;

/** The settings page: its switch kept, its click report, the log upload (done and refused), the update row's "current" answer and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        // the app's preferences outlive a test (Global's context): start with the switch off
        Global.getContext().getSharedPreferences("RECOGNIZE_SP", 0).edit().remove("copy_song_name").commit();
        // Resets the store so that uploads, statistics and releases set by earlier tests are gone.
        LocalServer.store().reset();
        // the app's start after the privacy consent (dependency injection, the network)
        InitHelp.setPrivacyAccepted();
        MusicApplicationImpl.initApp(RuntimeEnvironment.getApplication());
        TestNetwork.setConnected(true);
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String dialogText(Dialog dialog) {
        // Reads the Material dialog's message view by the library's id; a dialog without that view
        // gives an empty string, so the contains checks return false instead of throwing.
        TextView message = dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void theSwitchIsKeptForTheNextLaunchAndItsClickIsReported() {
        SettingsActivity settings = open();
        ImageView copySongName = settings.findViewById(R.id.switch_copy_songname);
        // One click turns the switch on, and the test expects the click to set
        // GoodGuidePrefs.FirstFavoriteState.
        copySongName.performClick();
        assertTrue(GoodGuidePrefs.FirstFavoriteState.get());

        // A second page instance has to read the stored state; comparing constant states checks
        // that it shows switch_on regardless of the drawable instance.
        ImageView again = open().findViewById(R.id.switch_copy_songname);
        assertEquals(settings.getResources().getDrawable(R.drawable.switch_on).getConstantState(), again.getDrawable().getConstantState());

        // Flushes the tracker so the click event is posted to the statistics handler.
        AppContext.Companion.get().getTracker().sendNow();
        Await.until("the click report", 20_000, () -> {
            JsonObject state = LocalServer.store().state(StatisticsHandlers.STATE);
            if (state.has("items")) {
                for (com.google.gson.JsonElement item : state.getAsJsonArray("items")) {
                    JsonObject o = item.getAsJsonObject();
                    // Looks for a click item with id 1000123; if it is missing, the tracker is
                    // flushed again before the next poll in case the event was queued after the
                    // last send.
                    if ("click".equals(o.get("_key").getAsString()) && "1000123".equals(o.get("id").getAsString())) {
                        return true;
                    }
                }
            }
            AppContext.Companion.get().getTracker().sendNow();
            return false;
        });
    }

    @Test
    public void logUploadReachesTheServerAndShowsItsId() throws IOException {
        File day = new File(AppContext.Companion.get().getStorageConfig().log.file(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        day.mkdirs();
        // try-with-resources closes the writer, so the line is on disk before the upload reads the
        // folder.
        try (FileWriter log = new FileWriter(new File(day, "main_today.xlog"))) {
            log.write("a line the app logged\n");
        }
        SettingsActivity settings = open();
        settings.findViewById(R.id.rl_upload_log).performClick();
        Await.until("the upload's answer", 20_000, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && dialogText(ShadowDialog.getLatestDialog()).contains("id:"));
        // The success dialog ends with the id the server assigns, log1 for the first upload after
        // the reset.
        assertEquals("请将此屏截图发送给工作人员\nid:log1", dialogText(ShadowDialog.getLatestDialog()));
        JsonObject upload = LocalServer.store().state(LogHandlers.STATE).getAsJsonArray("uploads").get(0).getAsJsonObject();
        assertEquals("userUpload", upload.get("type").getAsString());
        // Uploaded files are named by day folder and file name, relative to the log root.
        assertTrue(upload.getAsJsonArray("files").contains(new JsonPrimitive(day.getName() + "/main_today.xlog")));
    }

    @Test
    public void aLogUploadThatEndsAfterThePageClosedShowsNoDialog() {
        File day = new File(AppContext.Companion.get().getStorageConfig().log.file(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        day.mkdirs();
        // The controller is kept so the page can be destroyed while the upload is still running.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.get().findViewById(R.id.rl_upload_log).performClick();
        // Destroys the page right after the click; the upload still reaches the server, but no
        // result dialog may appear.
        controller.pause().stop().destroy();
        Await.until("the upload on the server", 20_000, () -> LocalServer.store().state(LogHandlers.STATE).has("uploads"));
        // Waits a further 3000 ms of wall-clock time after the upload arrives, so that a late
        // answer would have had time to open a dialog.
        long end = System.currentTimeMillis() + 3_000;
        Await.until("the answer's time", 20_000, () -> System.currentTimeMillis() > end);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof MaterialDialog && dialogText(latest).contains("id:"));
    }

    @Test
    public void aRefusedLogUploadShowsTheFailure() {
        // A maxBytes of 1 makes the log handler refuse the upload, so no uploads entry is
        // recorded.
        LocalServer.store().state(LogHandlers.STATE).addProperty("maxBytes", 1);
        File day = new File(AppContext.Companion.get().getStorageConfig().log.file(), new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        day.mkdirs();
        SettingsActivity settings = open();
        settings.findViewById(R.id.rl_upload_log).performClick();
        Await.until("the failure", 20_000, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && dialogText(ShadowDialog.getLatestDialog()).contains("失败"));
        // Besides the failure text, the store must hold no uploads array, as checked next.
        assertEquals("日志上传失败，请检查网络后重试", dialogText(ShadowDialog.getLatestDialog()));
        assertFalse(LocalServer.store().state(LogHandlers.STATE).has("uploads"));
    }

    @Test
    public void theUpdateRowSaysCurrentWhenTheServerHasNothingNewer() {
        // An empty releases array means nothing is newer, so the update row answers with the
        // no-update toast.
        LocalServer.store().state(UpdateHandlers.STATE).add("releases", new JsonArray());
        SettingsActivity settings = open();
        settings.findViewById(R.id.rl_update).performClick();
        Await.until("the update answer", 20_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.string_check_update_no_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.rl_about_tango).performClick();
        // Idles the looper so the click's startActivity is recorded before getNextStartedActivity
        // takes it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent about = org.robolectric.Shadows.shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(SettingsAboutActivity.class.getName(), about.getComponent().getClassName());
        SettingsAboutActivity page = Robolectric.buildActivity(SettingsAboutActivity.class, about).setup().get();
        assertFalse(page.isFinishing());
        // the version the manifest gives
        assertEquals("2.0.1", ((android.widget.TextView) page.findViewById(R.id.about_title)).getText().toString());
    }

    @Test
    public void theFloatWindowEntryAsksForItsPermissionAndShowsItGrantedOnReturn() {
        // The controller is kept so the page can be paused and resumed as if returning from the
        // permission screen.
        org.robolectric.android.controller.ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        String name = settings.getString(R.string.permission_float_window);
        androidx.recyclerview.widget.RecyclerView list = settings.findViewById(R.id.rv_permission);
        // Idles the looper so the permission list's rows are posted before the row is searched
        // for.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View row = permissionRow(list, name);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.btn_enable_permission).getVisibility());

        row.findViewById(R.id.btn_enable_permission).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The enable button starts the overlay-permission settings screen for a result.
        android.content.Intent request = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());

        // Granting overlay permission in the shadow and then pausing and resuming simulates
        // returning from settings.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row is looked up again because the list may have rebound its views on resume.
        row = permissionRow(list, name);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.iv_permission_enable).getVisibility());
        assertEquals(android.view.View.GONE, row.findViewById(R.id.btn_enable_permission).getVisibility());
    }

    private static android.view.View permissionRow(androidx.recyclerview.widget.RecyclerView list, String name) {
        // measure(0, 0) passes UNSPECIFIED specs; the 1080x5000 layout then creates child views
        // for the rows that fit, which the loop scans.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.tv_permission_name);
            // Rows are matched by label text with contentEquals because getText returns a
            // CharSequence; if no row matches, an AssertionError names the missing row.
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }
}
