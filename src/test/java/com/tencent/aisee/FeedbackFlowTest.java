/*
 * Robolectric tests that drive the feedback SDK's activities against a local stub server and check
 * what the server kept. setUp clears the SDK's static singletons, grants storage and vibrate
 * permissions, adds an accelerometer, empties the server store and initialises the SDK with its
 * API host pointed at that server. Each test builds one screen from the intent the previous screen
 * started, which Robolectric records instead of launching, and feeds results back with
 * receiveResult. It then reads the store's "aisee-feedback" state (feedbacks, uploads) to see what
 * arrived. The helpers at the end fake gestures, shakes, category choices and picture picks, and
 * they poll with waitUntil because the server answers off the main thread.
 */
package com.tencent.aisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.aisee.activity.CategoryActivity;
import com.tencent.aisee.activity.EditInputActivity;
import com.tencent.aisee.activity.FeedbackActivity;
import com.tencent.aisee.activity.FeedbackDialogActivity;
import com.tencent.aisee.activity.PictureScrawlActivity;
import com.tencent.aisee.activity.ResultActivity;
import com.tencent.aisee.activity.ScreenShotActivity;
import com.tencent.aisee.activity.SendFeedbackActivity;
import com.tencent.aisee.activity.ViewLogActivity;
import com.tencent.aisee.activity.adapter.GridViewAddImagesAdapter;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.global.Foreground;
import com.tencent.aisee.network.request.FeedbackRequestBody;
import com.tencent.aisee.network.response.ResponseParser;
import com.tencent.aisee.proguard.ApiObserver;
import com.tencent.aisee.proguard.ApiService2;
import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.FeedbackCache;
import com.tencent.aisee.proguard.FileCache;
import com.tencent.aisee.proguard.ImageSourceChecker;
import com.tencent.aisee.proguard.LogDirectory;
import com.tencent.aisee.proguard.ToastHelper;
import com.tencent.aisee.views.doodleview.DoodleView;
import com.tencent.blackkey.platform.Await;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.junit.Before;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubs.server.LocalServer;
import stubs.server.handlers.AiseeHandlers;

/**
 * The feedback SDK's screens against the local server: from its first screen to the result screen,
 * the form's refusals and error paths, the shake dialog, the FAQ page's callbacks, the log view and
 * the scrawl editor's text tool.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackFlowTest {

    /**
     * The Robolectric application, fetched again for every test; every intent the tests inspect is
     * read from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Storage permissions are granted so that the add cell and the page's file input go
        // straight to a picker; the two refusal tests deny them again themselves.
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process for the SDK: init keeps the first context for the whole
        // process, so its process-wide state is cleared.
        ReflectionHelpers.setStaticField(AiSee.class, "initialized", false);
        // Cleared together with initialized, so the init call below stores this test's application
        // context rather than returning early with an older one.
        ReflectionHelpers.setStaticField(AiSee.class, "appContext", null);
        ReflectionHelpers.setStaticField(AiSee.class, "instance", null);
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(Foreground.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastHelper.class, "sharedInstance", null);
        // VIBRATE is granted alongside storage access so that no permission is missing when the
        // shake path runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.VIBRATE);
        // Robolectric's sensor manager starts with no sensors, so without this accelerometer
        // getDefaultSensor in shake() would return null.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Empties the server's recorded state, so counts such as the number of uploads only
        // reflect the current test.
        LocalServer.store().reset();
        // The app id is passed both as init's argument and inside the config, and both come from
        // the same string resource.
        AiSee.init(app, app.getString(R.string.aisee_app_id), false, AiSeeConfig.builder()
                .appId(app.getString(R.string.aisee_app_id))
                .publicKey(app.getString(R.string.aisee_public_key))
                .appVersion("1.0")
                .userId("10001")
                .build());
        // Runs after init and sends the SDK's requests to the local server; the base URL has a
        // slash appended to it.
        AppConfig.getInstance().setApiHost(LocalServer.baseUrl() + "/");
        // Enables the SDK so that sendFeedback and the shake path are active.
        AiSee.setEnable(true);
    }

    /**
     * Happy path from the FAQ screen to the result screen: category chosen two levels deep, text,
     * a screenshot that is uploaded, then scrawled and uploaded again, and a submit whose id
     * reaches both the callback and the result screen.
     */
    @Test
    public void chosenCategoryTextAndScrawledScreenshotAreSentAndKept() throws Exception {
        // Collects every id the sendFeedback callback receives; the check after submit expects
        // exactly one, equal to the result screen's fid.
        final List<String> callbackIds = new ArrayList<>();
        AiSee.getInstance().sendFeedback(app, data -> callbackIds.add(data.getId()));
        // sendFeedback only records an intent for the FAQ screen, and nextStarted pops that intent
        // so the activity can be built from it.
        FeedbackActivity faq = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        faq.findViewById(R.id.ll_feedback).performClick();
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class, nextStarted()).setup().get();
        // The category picker is not opened until the form has written category.txt to its files
        // directory.
        waitUntil(() -> new File(form.getFilesDir(), "category.txt").exists());

        // Category: a parent opens its children, the chosen leaf travels back through both levels.
        form.findViewById(R.id.rl_belong_to_category).performClick();
        // The form asks for a result; the recorded request's intent is used to build the first
        // level of the category screen.
        ShadowActivity.IntentForResult toLevels = shadowOf(form).getNextStartedActivityForResult();
        CategoryActivity levels = Robolectric.buildActivity(CategoryActivity.class, toLevels.intent).setup().get();
        clickItem(levels.findViewById(R.id.lv_category), 0);
        // Clicking a parent row starts another CategoryActivity for its children, again for a
        // result.
        ShadowActivity.IntentForResult toChildren = shadowOf(levels).getNextStartedActivityForResult();
        CategoryActivity children = Robolectric.buildActivity(CategoryActivity.class, toChildren.intent).setup().get();
        clickItem(children.findViewById(R.id.lv_category), 1);
        // Picking leaf 1 in the child list finishes that screen right away, with a result set.
        assertTrue(children.isFinishing());
        // Order matters here: levels must receive the child's result before its own result intent
        // is read and handed to the form.
        shadowOf(levels).receiveResult(toChildren.intent, Activity.RESULT_OK, shadowOf(children).getResultIntent());
        shadowOf(form).receiveResult(toLevels.intent, Activity.RESULT_OK, shadowOf(levels).getResultIntent());
        assertEquals("识别结果错误", ((TextView) form.findViewById(R.id.tv_category_title)).getText().toString());

        // The counter is read directly after setText; for this eight-character message it shows
        // 392.
        EditText content = form.findViewById(R.id.et_content);
        content.setText("识别出的歌曲不对");
        assertEquals("392", ((TextView) form.findViewById(R.id.tv_work_count)).getText().toString());

        // A screenshot is picked in the add cell and uploaded.
        AdapterView<?> grid = form.findViewById(R.id.gv_add_pic);
        // With no pictures yet, cell 0 is the add cell, so clicking it starts a picker of type
        // ACTION_GET_CONTENT for a result.
        clickItem(grid, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File screenshot = screenshot();
        // The pick is answered with a file Uri of the generated PNG, which starts an upload.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        // The loading dialog has to be showing now and is waited on until the server has answered;
        // afterwards the store holds exactly one upload.
        waitForLoadingDialog();
        assertEquals(1, LocalServer.store().state("aisee-feedback").getAsJsonArray("uploads").size());

        // Tapping the picture opens the scrawl screen; a pencil stroke is drawn and saved.
        clickItem(grid, 0);
        ShadowActivity.IntentForResult toScrawl = shadowOf(form).getNextStartedActivityForResult();
        PictureScrawlActivity scrawl = Robolectric.buildActivity(PictureScrawlActivity.class, toScrawl.intent)
                .setup().visible().get();
        // Runs pending layout so that the doodle view has a size; the width check below depends on
        // this.
        shadowOf(Looper.getMainLooper()).idle();
        // Selects the pencil tool before drawing, so the stroke below is recorded as a drawing.
        scrawl.findViewById(R.id.imb_pencil).performClick();
        DoodleView doodle = scrawl.findViewById(R.id.label_draw_view);
        assertTrue(doodle.getWidth() > 0);
        // A stroke from (20,20) to (120,90) made of down, move and up; canUndo then shows it was
        // recorded.
        touch(doodle, MotionEvent.ACTION_DOWN, 20, 20);
        touch(doodle, MotionEvent.ACTION_MOVE, 120, 90);
        touch(doodle, MotionEvent.ACTION_UP, 120, 90);
        assertTrue(doodle.canUndo());
        // Done sets RESULT_OK and a result intent carrying the edited image, which the form
        // receives next.
        scrawl.findViewById(R.id.iv_done).performClick();
        Intent scrawled = shadowOf(scrawl).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scrawl).getResultCode());
        shadowOf(form).receiveResult(toScrawl.intent, Activity.RESULT_OK, scrawled);
        // The scrawled copy is uploaded as well, so uploads now hold two names: index 0 is the
        // original and index 1 the scrawled copy.
        waitForLoadingDialog();

        // Clears earlier starts so that the wait below only fires on the activity that submit
        // starts.
        shadowOf(app).clearNextStartedActivities();
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The result screen's intent carries the server's feedback id as "fid", and the form
        // finishes once it has started it.
        Intent result = nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String fid = result.getStringExtra("fid");
        assertEquals(List.of(fid), callbackIds);
        assertTrue(form.isFinishing());

        // The server kept the text, category, type and the scrawled picture (not the original).
        JsonObject state = LocalServer.store().state("aisee-feedback");
        // The server keys its kept feedbacks by id, so the fid from the result intent selects this
        // submission.
        JsonObject kept = state.getAsJsonObject("feedbacks").getAsJsonObject(fid);
        assertEquals("识别出的歌曲不对", kept.get("message").getAsString());
        assertEquals("12", kept.get("levelId").getAsString());
        assertEquals("2", kept.get("fbType").getAsString());
        assertEquals("10001", kept.getAsJsonObject("device").get("userid").getAsString());
        // The two names differ, and img holds a single entry ending in the second name: the
        // scrawled copy took the original's place and was not added beside it.
        String firstUpload = state.getAsJsonArray("uploads").get(0).getAsString();
        String scrawledUpload = state.getAsJsonArray("uploads").get(1).getAsString();
        assertNotEquals(firstUpload, scrawledUpload);
        assertEquals(1, kept.getAsJsonArray("img").size());
        assertTrue(kept.getAsJsonArray("img").get(0).getAsString().endsWith("name=" + scrawledUpload));
        // The server saved both the uploaded file and the feedback as files under
        // AiseeHandlers.filesDir().
        assertTrue(new File(AiseeHandlers.filesDir(), "files/" + scrawledUpload).isFile());
        assertTrue(new File(AiseeHandlers.filesDir(), "feedback-" + fid + ".json").isFile());

        // The result screen is built from the same intent and shows the id in tv_feedback_id.
        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(fid, ((TextView) shown.findViewById(R.id.tv_feedback_id)).getText().toString());
    }

    /**
     * The form's two refusals come one after the other: first no category, then a category but no
     * text; neither starts anything or reaches the server.
     */
    @Test
    public void formRefusesToSendWithoutCategoryOrText() {
        // Built without an intent, the form is opened directly rather than from the FAQ screen.
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择反馈分类", latestToast());

        // Fakes the category screen's answer so that only the missing text is left to refuse.
        chooseCategory(form, "3", "其他问题");
        shadowOf(app).clearNextStartedActivities();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写反馈内容", latestToast());

        // Runs anything posted to the main looper before checking that nothing was started and
        // that the store has no feedbacks key.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!LocalServer.store().state("aisee-feedback").has("feedbacks"));
    }

    /**
     * A shake opens the dialog once; its first row leads through the screen-capture consent to the
     * form, and its last row turns shaking off for later shakes.
     */
    @Test
    public void shakeOpensTheDialogWhoseRowsLeadToTheFormOrTurnShakeOff() throws Exception {
        // Puts an SDK screen up before the first shake; its own start intent is cleared so that
        // nextStarted only returns what the shake starts.
        Robolectric.buildActivity(FeedbackActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        shake();
        Intent toDialog = nextStarted();
        assertEquals(FeedbackDialogActivity.class.getName(), toDialog.getComponent().getClassName());
        shake();
        // The dialog intent has been recorded but the dialog was not built yet, and a second shake
        // starts nothing.
        assertNull("a shake while the dialog is open is ignored", nextStarted());

        // "I want to give feedback" asks for screen capture; refused, the form opens without a picture.
        ActivityController<FeedbackDialogActivity> dialog = Robolectric.buildActivity(FeedbackDialogActivity.class, toDialog).setup();
        // The feedback row finishes the dialog and starts ScreenShotActivity, which asks for
        // capture consent with REQUEST_MEDIA_PROJECTION.
        dialog.get().findViewById(R.id.tv_i_want_feedback).performClick();
        assertTrue(dialog.get().isFinishing());
        Intent toShot = nextStarted();
        assertEquals(ScreenShotActivity.class.getName(), toShot.getComponent().getClassName());
        ScreenShotActivity shot = Robolectric.buildActivity(ScreenShotActivity.class, toShot).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(shot).getNextStartedActivityForResult();
        assertEquals(ScreenShotActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);
        // Consent is refused with a null data intent; the form is still opened, with an empty
        // screenShotPath, and the capture screen finishes.
        shadowOf(shot).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        Intent toForm = nextStarted();
        assertEquals(SendFeedbackActivity.class.getName(), toForm.getComponent().getClassName());
        assertEquals("", toForm.getStringExtra("screenShotPath"));
        assertTrue(shot.isFinishing());

        // Once the dialog is gone a shake opens it again; its "turn shake off" row is kept, and later
        // shakes open nothing.
        dialog.pause().stop().destroy();
        shadowOf(app).clearNextStartedActivities();
        shake();
        assertEquals(toDialog.getComponent(), nextStarted().getComponent());
        ActivityController<FeedbackDialogActivity> again = Robolectric.buildActivity(FeedbackDialogActivity.class, toDialog).setup();
        // The close-shake row clears the shake state that AiSee.getShakeState reports, and after
        // that a shake starts nothing.
        again.get().findViewById(R.id.tv_close_shake).performClick();
        again.pause().stop().destroy();
        assertTrue(!AiSee.getShakeState());
        shadowOf(app).clearNextStartedActivities();
        shake();
        assertNull(nextStarted());
    }

    /**
     * With no active network, submit shows the result screen with an empty fid and writes
     * cache_feedback.txt; retrying that cache online sends it and deletes the file.
     */
    @Test
    public void offlineFeedbackIsCachedAndSentWhenTheSdkStartsOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline submit.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the test makes the SDK see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        chooseCategory(form, "3", "其他问题");
        ((EditText) form.findViewById(R.id.et_content)).setText("没有网络时的反馈");
        shadowOf(app).clearNextStartedActivities();
        form.findViewById(R.id.btn_submit).performClick();
        Intent result = nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // An empty fid is how the result screen is started when the feedback was only cached and
        // not sent.
        assertEquals("", result.getStringExtra("fid"));
        assertTrue(new File(app.getFilesDir(), "cache_feedback.txt").isFile());

        // What init does with the cache once the network is back.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Calls the retry step directly with the object read back from cache_feedback.txt, instead
        // of starting the SDK again.
        FeedbackCache.retryCachedFeedback(app, (FeedbackRequestBody) FileCache.readObject(app, "cache_feedback.txt"));
        // The file's disappearance marks that the retry has finished; the store then holds one
        // feedback with the cached message.
        waitUntil(() -> !new File(app.getFilesDir(), "cache_feedback.txt").exists());
        JsonObject feedbacks = LocalServer.store().state("aisee-feedback").getAsJsonObject("feedbacks");
        assertEquals(1, feedbacks.size());
        assertEquals("没有网络时的反馈", feedbacks.entrySet().iterator().next().getValue()
                .getAsJsonObject().get("message").getAsString());
    }

    /**
     * A picture whose file is 3 MiB of zero bytes is turned down by the server: the form shows a
     * toast, sets that cell's status to 2, and no upload is recorded.
     */
    @Test
    public void pictureOverTheServersLimitIsRefusedAndMarkedForRetry() throws Exception {
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        AdapterView<?> grid = form.findViewById(R.id.gv_add_pic);
        clickItem(grid, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        File big = new File(app.getCacheDir(), "big.png");
        // 3 * 1024 * 1024 = 3,145,728 zero bytes under a .png name; the size is the only thing the
        // test controls.
        Files.write(big.toPath(), new byte[3 * 1024 * 1024]);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        waitForLoadingDialog();
        assertEquals("上传文件大小超过限制", latestToast());
        GridViewAddImagesAdapter cells = (GridViewAddImagesAdapter) grid.getAdapter();
        // The adapter's status map is keyed by cell position; cell 0 holds the refused picture.
        assertEquals(Integer.valueOf(2), cells.getUploadStatusMap().get(0));
        assertTrue(!LocalServer.store().state("aisee-feedback").has("uploads"));
    }

    /**
     * A feedback filed directly on the server and then named by the FAQ page's info link triggers
     * the sendFeedback callback, which attaches a log; the server also gets the property set
     * beforehand.
     */
    @Test
    public void feedbackFiledOnTheFaqPageGetsTheAppsPropertiesAndTheLogAttached() throws Exception {
        // Files the feedback through the API, without any screen, and returns the id the server
        // gave it.
        String fid = fileFeedback("页面上提交的反馈");
        File log = new File(app.getFilesDir(), "locate.log");
        Files.write(log.toPath(), "line 1\nline 2\n".getBytes("UTF-8"));

        // As the settings screen does: the page's callback attaches the log to the feedback.
        AiSee.setProperty("channel", "test");
        // The callback stands in for the app: it uploads the log as an attachment of the feedback
        // id that the page reports.
        AiSee.getInstance().sendFeedback(app, data -> AiSee.uploadAttach(app, log.getPath(), data.getId()));
        FeedbackActivity faq = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        WebView web = faq.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("appId=recognition-app"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "aisee://feedback/info?data={\"id\":\"" + fid + "\"}"));

        JsonObject kept = LocalServer.store().state("aisee-feedback").getAsJsonObject("feedbacks").getAsJsonObject(fid);
        // Both parts arrive on other threads, so the test waits until the properties are present
        // and exactly one attachment is listed.
        waitUntil(() -> kept.has("customProperties") && kept.getAsJsonArray("attachments").size() == 1);
        assertEquals("test", kept.getAsJsonObject("customProperties").get("channel").getAsString());
        String attached = kept.getAsJsonArray("attachments").get(0).getAsString();
        // The stored name is whatever follows "name=", which has five characters; for
        // "...?name=abc" the file is files/abc.
        File stored = new File(AiseeHandlers.filesDir(),
                "files/" + attached.substring(attached.indexOf("name=") + 5));
        assertEquals("line 1\nline 2\n", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
    }

    /**
     * With internal feedback on, the page's debug link for fb-7 opens the log viewer on fb-7.log
     * from the log directory, and its send button passes the viewer to the registered listener.
     */
    @Test
    public void debugLinkOfAFeedbackShowsItsLogWhoseSendButtonGoesToTheApp() throws Exception {
        // Turns on internal feedback before the FAQ screen is built.
        AiSee.setInternalFeedback(true);
        // The file name matches the id in the link below, and the viewer's intent must carry this
        // file's absolute path.
        File log = new File(LogDirectory.getLogDirectory(app), "fb-7.log");
        Files.write(log.toPath(), "log start\n识别开始\nrecognise done\n".getBytes("UTF-8"));
        final List<Activity> sendLogFrom = new ArrayList<>();
        // Every activity passed to the send-log listener is appended here.
        AiSee.getInstance().registerSendLogActionListener(sendLogFrom::add);

        FeedbackActivity faq = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView web = faq.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "aisee://debug/feedback/detail?data={\"id\":\"fb-7\"}"));
        Intent toLog = nextStarted();
        assertEquals(log.getAbsolutePath(), toLog.getStringExtra("LogFilePath"));
        ViewLogActivity logView = Robolectric.buildActivity(ViewLogActivity.class, toLog).setup().get();
        TextView detail = logView.findViewById(R.id.tv_log_detail);
        // The log is read off the main thread, so the test waits for text to appear before
        // comparing it whole.
        waitUntil(() -> detail.getText().length() > 0);
        assertEquals("log start\n识别开始\nrecognise done\n", detail.getText().toString());

        logView.findViewById(R.id.tv_send_log).performClick();
        // A single click delivers exactly the viewer activity, once.
        assertEquals(List.of(logView), sendLogFrom);
    }

    /**
     * The internal form shows its categories inline; picking one changes the text hint, typing
     * part of a name offers matching members, and the message is sent as text plus "@" plus the
     * chosen member.
     */
    @Test
    public void internalFormListsCategoriesInlineAndSendsTheChosenHandlerWithTheText() {
        AiSee.setInternalFeedback(true);
        // Made visible so that the popup list of names can be shown from the handler field.
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().visible().get();
        AdapterView<?> levels = form.findViewById(R.id.lv_category);
        // Waits until the inline list has its three categories; row 2 is the one submitted with
        // levelId 3.
        waitUntil(() -> levels.getAdapter().getCount() == 3);
        clickItem(levels, 2);
        assertEquals("请描述你遇到的问题", ((EditText) form.findViewById(R.id.et_content)).getHint().toString());

        // Typing part of a name lists the matching members; the chosen one fills the field.
        // (typed again until the member list has arrived from the server)
        EditText handler = form.findViewById(R.id.et_handle_person);
        // Types the same character again on each poll, since the popup only lists the members once
        // the member list has come from the server.
        waitUntil(() -> {
            handler.setText("张");
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow shown = shadowOf(app).getLatestPopupWindow();
            return shown != null && shown.isShowing()
                    && ((ListView) shown.getContentView()).getAdapter().getCount() == 2;
        });
        ListView names = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Row 1 of the two matches is the name that clicking puts into the field.
        assertEquals("张静", names.getAdapter().getItem(1));
        clickItem(names, 1);
        assertEquals("张静", handler.getText().toString());

        ((EditText) form.findViewById(R.id.et_content)).setText("内部反馈");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> LocalServer.store().state("aisee-feedback").has("feedbacks"));
        JsonObject kept = LocalServer.store().state("aisee-feedback").getAsJsonObject("feedbacks")
                .entrySet().iterator().next().getValue().getAsJsonObject();
        // The server kept the text and the chosen member joined by "@".
        assertEquals("内部反馈@张静", kept.get("message").getAsString());
        assertEquals("3", kept.get("levelId").getAsString());
    }

    /**
     * Opens the scrawl screen as the form does, with the picture path and cell position 0, and
     * lets layout run so that the doodle view has its size.
     */
    private PictureScrawlActivity openScrawl() throws Exception {
        Intent open = new Intent(app, PictureScrawlActivity.class)
                .putExtra("filePath", screenshot().getPath()).putExtra("position", 0);
        PictureScrawlActivity scrawl = Robolectric.buildActivity(PictureScrawlActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return scrawl;
    }

    /**
     * The text tool: a tap places a text and opens the editor, and the edited text lands on the
     * picture; a second tap whose editor is left with back leaves nothing to undo.
     */
    @Test
    public void scrawlTextToolTakesItsTextFromTheEditorAndDropsAnEmptyOne() throws Exception {
        PictureScrawlActivity scrawl = openScrawl();
        // Switches to the text tool, so a tap places text instead of drawing a stroke.
        scrawl.findViewById(R.id.imb_text).performClick();
        DoodleView doodle = scrawl.findViewById(R.id.label_draw_view);

        // A tap places a text and opens the editor; its text comes back onto the picture.
        touch(doodle, MotionEvent.ACTION_DOWN, 40, 60);
        touch(doodle, MotionEvent.ACTION_UP, 40, 60);
        ShadowActivity.IntentForResult toEditor = shadowOf(scrawl).getNextStartedActivityForResult();
        EditInputActivity editor = Robolectric.buildActivity(EditInputActivity.class, toEditor.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_text_input)).setText("这里");
        editor.findViewById(R.id.iv_done).performClick();
        // The editor's result intent is handed back; the doodle then reports "这里" as its text and
        // can undo it.
        shadowOf(scrawl).receiveResult(toEditor.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("这里", doodle.getText());
        assertTrue(doodle.canUndo());

        // A second text whose editor is left with back is dropped.
        touch(doodle, MotionEvent.ACTION_DOWN, 150, 200);
        touch(doodle, MotionEvent.ACTION_UP, 150, 200);
        ShadowActivity.IntentForResult toSecond = shadowOf(scrawl).getNextStartedActivityForResult();
        EditInputActivity second = Robolectric.buildActivity(EditInputActivity.class, toSecond.intent).setup().get();
        second.findViewById(R.id.iv_back).performClick();
        // Back finishes the editor; the scrawl screen receives RESULT_CANCELED with no data.
        shadowOf(scrawl).receiveResult(toSecond.intent, Activity.RESULT_CANCELED, null);
        // One undo removes the first text, and nothing is left to undo, so the cancelled text was
        // never added.
        doodle.undo();
        assertTrue("only the first text was left to undo", !doodle.canUndo());
    }

    /**
     * Without storage access, the add cell asks for it with ImageSourceChecker's request code;
     * refused, it opens no picker.
     */
    @Test
    public void addCellWithoutStorageAccessAsksForItAndOpensNoPickerWhenRefused() {
        // Takes back the storage permissions that setUp granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        clickItem(form.findViewById(R.id.gv_add_pic), 0);
        // Robolectric records the request together with its code and the permissions asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(form).getLastRequestedPermission();
        assertEquals(ImageSourceChecker.REQUEST_CODE_PERMISSION, asked.requestCode);
        assertOnlyPermissionsAsked(form);

        // Answers the request with every permission denied, as if the user had refused.
        form.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                refused(asked.requestedPermissions));
        assertNull("no picker once access is refused", shadowOf(form).getNextStartedActivityForResult());
    }

    /**
     * Tapping the refused picture in cell 0 uploads that same picture again (refused once more);
     * the screenshot in cell 1 keeps status 0 and is not uploaded a second time.
     */
    @Test
    public void failedPictureTappedAgainIsUploadedAgainNotTheLastPickedOne() throws Exception {
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        AdapterView<?> grid = form.findViewById(R.id.gv_add_pic);
        pickABigPictureThenAScreenshot(form, grid);
        // Only the screenshot was stored; the big picture was turned down.
        assertEquals(1, LocalServer.store().state("aisee-feedback").getAsJsonArray("uploads").size());

        // Cell 0 now holds the failed picture, so the click retries its upload rather than opening
        // a picker.
        clickItem(grid, 0);
        waitForLoadingDialog();
        GridViewAddImagesAdapter cells = (GridViewAddImagesAdapter) grid.getAdapter();
        assertEquals("the big picture is refused again", Integer.valueOf(2), cells.getUploadStatusMap().get(0));
        assertEquals(Integer.valueOf(0), cells.getUploadStatusMap().get(1));
        assertEquals(1, LocalServer.store().state("aisee-feedback").getAsJsonArray("uploads").size());
    }

    /**
     * When the screenshot in cell 1 is scrawled after the failed cell 0, the submit sends only the
     * scrawled copy.
     */
    @Test
    public void scrawledPictureAfterAFailedOneIsSentInPlaceOfItsOriginal() throws Exception {
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();
        AdapterView<?> grid = form.findViewById(R.id.gv_add_pic);
        pickABigPictureThenAScreenshot(form, grid);

        // The second picture is scrawled; the scrawl screen hands back its edited copy.
        clickItem(grid, 1);
        ShadowActivity.IntentForResult toScrawl = shadowOf(form).getNextStartedActivityForResult();
        File scrawled = new File(app.getCacheDir(), "scrawled.png");
        // A blank 90×160 PNG stands for the edited copy; the scrawl screen is never built here.
        ImageIO.write(new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", scrawled);
        // The extras the form reads from a scrawl result: the edited image path under
        // "labled_image" and the cell position.
        shadowOf(form).receiveResult(toScrawl.intent, Activity.RESULT_OK, new Intent()
                .putExtra("labled_image", scrawled.getPath()).putExtra("position", 1));
        waitForLoadingDialog();

        chooseCategory(form, "3", "其他问题");
        ((EditText) form.findViewById(R.id.et_content)).setText("涂鸦");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> LocalServer.store().state("aisee-feedback").has("feedbacks"));
        JsonObject state = LocalServer.store().state("aisee-feedback");
        JsonObject kept = state.getAsJsonObject("feedbacks").entrySet().iterator().next().getValue().getAsJsonObject();
        // One img entry, ending in upload index 1: the scrawled copy, since index 0 is the
        // screenshot and the refused picture never reached uploads.
        assertEquals(1, kept.getAsJsonArray("img").size());
        assertTrue(kept.getAsJsonArray("img").get(0).getAsString()
                .endsWith("name=" + state.getAsJsonArray("uploads").get(1).getAsString()));
    }

    /**
     * On the FAQ page, a file input with storage refused opens no chooser, and the page's callback
     * is still answered with null.
     */
    @Test
    public void pageFileInputOpensNoChooserWhenStorageIsRefused() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedbackActivity faq = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView web = faq.findViewById(R.id.webview);
        final List<Uri[]> answers = new ArrayList<>();
        // The chrome client takes over the file input and returns true; answers::add records
        // whatever is passed to the page's callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null));
        ShadowActivity.PermissionsRequest asked = shadowOf(faq).getLastRequestedPermission();
        assertOnlyPermissionsAsked(faq);

        // The refusal is delivered to the FAQ activity, which must answer the callback once with
        // null and start no chooser.
        faq.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                refused(asked.requestedPermissions));
        assertNull(shadowOf(faq).getNextStartedActivityForResult());
        assertEquals("the page's input is answered, so it can open again", 1, answers.size());
        assertNull(answers.get(0));
    }

    /**
     * A 60-line log read in full is not added to again when the view is scrolled down and back to
     * the top.
     */
    @Test
    public void logReadWholeIsNotAddedAgainWhenScrolledToTheTop() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 60; i++) {
            text.append("line ").append(i).append('\n');
        }
        File log = new File(LogDirectory.getLogDirectory(app), "long.log");
        Files.write(log.toPath(), text.toString().getBytes("UTF-8"));
        ViewLogActivity logView = Robolectric.buildActivity(ViewLogActivity.class,
                new Intent().putExtra("LogFilePath", log.getPath())).setup().visible().get();
        TextView detail = logView.findViewById(R.id.tv_log_detail);
        waitUntil(() -> detail.getText().length() > 0);
        // Advances the clock by 200 ms and runs the looper, so that delayed work posted after
        // loading has run before scrolling.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        shadowOf(Looper.getMainLooper()).idle();

        ScrollView scroll = logView.findViewById(R.id.sc_log_detail);
        // Leaves the top and then returns to it, so the viewer sees a scroll to the top.
        scroll.scrollTo(0, 100);
        scroll.scrollTo(0, 0);
        // Waits for the viewer's isLoading flag to clear before comparing; the text must still be
        // the single copy.
        waitUntil(() -> !logView.isLoading);
        assertEquals(text.toString(), detail.getText().toString());
    }

    /**
     * A zip whose log sits in a folder is opened and shown, and its text is also written as
     * <fid>.log in the log directory.
     */
    @Test
    public void zippedLogInAFolderIsShownUnderItsFeedbackId() throws Exception {
        File zip = new File(app.getCacheDir(), "logs.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name includes a folder, day1/, so the log is not at the zip's root.
            out.putNextEntry(new ZipEntry("day1/app.txt"));
            out.write("zipped start\nzipped end\n".getBytes("UTF-8"));
            out.closeEntry();
        }
        ViewLogActivity logView = Robolectric.buildActivity(ViewLogActivity.class, new Intent()
                .putExtra("LogFilePath", zip.getPath()).putExtra("fid", "fb-9")).setup().get();
        TextView detail = logView.findViewById(R.id.tv_log_detail);
        waitUntil(() -> detail.getText().length() > 0);
        assertEquals("zipped start\nzipped end\n", detail.getText().toString());
        // Named after the fid extra, fb-9, not after the zip or its entry.
        assertTrue(new File(LogDirectory.getLogDirectory(app), "fb-9.log").isFile());
    }

    /**
     * The doodle view sits 15 dp from the left edge and is the screen width minus that margin on
     * both sides.
     */
    @Test
    public void scrawledPictureIsAsWideAsTheScreenLessItsSideMargins() throws Exception {
        PictureScrawlActivity scrawl = openScrawl();
        DoodleView doodle = scrawl.findViewById(R.id.label_draw_view);
        // The dp value is turned into pixels and cut to an int, the same value used for both the
        // width and the left offset.
        int margin = (int) DeviceUtils.dpToPx(scrawl, 15);
        assertEquals(DeviceUtils.getScreenWidth(scrawl) - 2 * margin, doodle.getWidth());
        assertEquals(margin, doodle.getLeft());
    }

    /** Three accelerometer samples through the sensor service, the second one far from the others. */
    private void shake() throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The middle sample moves x and y by 15 while z stays at 9.8, a jump between two resting
        // samples.
        float[][] samples = {{0f, 0f, 9.8f}, {15f, 15f, 9.8f}, {0f, 0f, 9.8f}};
        for (float[] values : samples) {
            // The event goes to every listener registered on the shadow sensor manager, which
            // includes any the SDK registered.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
            // 120 ms of simulated time between samples, 360 ms over the three.
            ShadowSystemClock.advanceBy(Duration.ofMillis(120));
        }
        // Runs what the listener posted, such as starting the dialog, before the caller reads
        // nextStarted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the category screen hands back for a leaf. */
    private static void chooseCategory(SendFeedbackActivity form, String levelId, String name) {
        // Opens the category screen only to get its request, then answers with a leaf's levelId,
        // an empty tips value and the name as category, without building the screen.
        form.findViewById(R.id.rl_belong_to_category).performClick();
        ShadowActivity.IntentForResult toLevels = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(toLevels.intent, Activity.RESULT_OK, new Intent()
                .putExtra("levelId", levelId).putExtra("tips", "").putExtra("category", name));
    }

    /** Cell 0 gets a picture too big to upload (its upload fails), cell 1 a screenshot. */
    private void pickABigPictureThenAScreenshot(SendFeedbackActivity form, AdapterView<?> grid) throws Exception {
        // Same 3 MiB zero-filled file as in the single-picture refusal test.
        File big = new File(app.getCacheDir(), "big.png");
        Files.write(big.toPath(), new byte[3 * 1024 * 1024]);
        // Cell 0 is picked first so it fails; cell 1 then receives the screenshot.
        pickPicture(form, grid, 0, big);
        pickPicture(form, grid, 1, screenshot());
    }

    /** A picture picked in the given add cell, uploaded until the server has answered. */
    private static void pickPicture(SendFeedbackActivity form, AdapterView<?> grid, int cell, File picture) {
        // The cell must be the add cell at that moment, or the click opens something other than
        // the picker.
        clickItem(grid, cell);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitForLoadingDialog();
    }

    /** The activity asked for permissions (an activity start under Robolectric) and opened nothing else. */
    private static void assertOnlyPermissionsAsked(Activity activity) {
        // The permission request shows up first as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The queue is empty after that, so no picker or chooser was started along with the
        // request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    private static int[] refused(String[] permissions) {
        // One denial per requested permission, in the same order as the request.
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        return results;
    }

    private Intent nextStarted() {
        // Takes the oldest recorded start off the queue, so each call returns the next one; it
        // returns null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Runs the main looper first so that data posted to the adapter is in place before the
        // view is built.
        shadowOf(Looper.getMainLooper()).idle();
        // Builds a fresh view for the row and passes the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void touch(DoodleView view, int action, float x, float y) {
        // Down time and event time are the same moment, and no meta keys are set.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The event is sent straight to the view's onTouchEvent, bypassing dispatch from the
        // window.
        view.onTouchEvent(event);
        // Returns the event to the MotionEvent pool once the view is done with it.
        event.recycle();
    }

    private static String latestToast() {
        // Reads the message from the toast's own view through tv_toast_msg, so it only works for
        // toasts that use that layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** The form shows its loading dialog while a picture uploads and drops it when the server has answered. */
    private static void waitForLoadingDialog() {
        // Must be called right after the action that starts an upload: the dialog has to be
        // showing already at this point.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A feedback as the FAQ page files it on the server; its id. */
    public static String fileFeedback(String message) {
        // Level 3 and fbType 1 are set; the message is the only part the caller chooses.
        FeedbackRequestBody body = new FeedbackRequestBody();
        body.setMessage(message);
        body.setLevelId("3");
        body.setFbType("1");
        final List<String> ids = new ArrayList<>();
        ApiService2.getInstance().submitFeedback(RuntimeEnvironment.getApplication(), body,
                new ApiObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Reads the response body and extracts the id the server returned; an
                            // IO failure makes the test fail.
                            ids.add(ResponseParser.getDataId(value.string()));
                        } catch (IOException e) {
                            throw new AssertionError(e);
                        }
                    }

                    @Override
                    public void onStart(Disposable d) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        // Blocks until onNext has added an id, then returns the first one.
        waitUntil(() -> !ids.isEmpty());
        return ids.get(0);
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    private static void waitUntil(BooleanSupplier condition) {
        // Waits with a limit of 20000 given to Await.until, describing the wait only as "the
        // condition".
        Await.until("the condition", 20000, condition);
    }

    /** A small PNG like a screen capture. */
    private File screenshot() throws Exception {
        // 180×320 pixels, in portrait proportions like a phone screen.
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 180; x++) {
                // Rows 0 to 39 are dark gray; below that the colour is (x, y mod 256, 200), so
                // each part stays within 0–255, e.g. x=179, y=300 gives (179, 44, 200).
                image.setRGB(x, y, y < 40 ? Color.DARK_GRAY.getRGB() : new Color(x, y % 256, 200).getRGB());
            }
        }
        // Always the same name in the cache directory, so each call overwrites the previous
        // screenshot.
        File file = new File(app.getCacheDir(), "screenshot.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
