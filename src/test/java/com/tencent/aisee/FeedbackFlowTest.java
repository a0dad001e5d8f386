package com.tencent.aisee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.aisee.activity.CategoryActivity;
import com.tencent.aisee.activity.FeedbackActivity;
import com.tencent.aisee.activity.PictureScrawlActivity;
import com.tencent.aisee.activity.ResultActivity;
import com.tencent.aisee.activity.SendFeedbackActivity;
import com.tencent.aisee.activity.adapter.GridViewAddImagesAdapter;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.views.doodleview.DoodleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubs.server.LocalServer;

/**
 * The feedback screens against the local server: from the SDK's first screen to the result screen,
 * and the form's refusals.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackFlowTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalServer.start(0);
        LocalServer.store().reset();
        AiSee.init(app, app.getString(R.string.aisee_app_id), false, AiSeeConfig.builder()
                .appId(app.getString(R.string.aisee_app_id))
                .publicKey(app.getString(R.string.aisee_public_key))
                .appVersion("1.0")
                .userId("10001")
                .build());
        AppConfig.getInstance().setApiHost(LocalServer.baseUrl() + "/");
        AiSee.setEnable(true);
    }

    @Test
    public void chosenCategoryTextAndScrawledScreenshotAreSentAndKept() throws Exception {
        final List<String> callbackIds = new ArrayList<>();
        AiSee.getInstance().sendFeedback(app, data -> callbackIds.add(data.getId()));
        FeedbackActivity faq = Robolectric.buildActivity(FeedbackActivity.class, nextStarted()).setup().get();
        faq.findViewById(R.id.ll_feedback).performClick();
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class, nextStarted()).setup().get();
        waitUntil(() -> new File(form.getFilesDir(), "category.txt").exists());

        // Category: a parent opens its children, the chosen leaf travels back through both levels.
        form.findViewById(R.id.rl_belong_to_category).performClick();
        ShadowActivity.IntentForResult toLevels = shadowOf(form).getNextStartedActivityForResult();
        CategoryActivity levels = Robolectric.buildActivity(CategoryActivity.class, toLevels.intent).setup().get();
        clickItem(levels.findViewById(R.id.lv_category), 0);
        ShadowActivity.IntentForResult toChildren = shadowOf(levels).getNextStartedActivityForResult();
        CategoryActivity children = Robolectric.buildActivity(CategoryActivity.class, toChildren.intent).setup().get();
        clickItem(children.findViewById(R.id.lv_category), 1);
        assertTrue(children.isFinishing());
        shadowOf(levels).receiveResult(toChildren.intent, Activity.RESULT_OK, shadowOf(children).getResultIntent());
        shadowOf(form).receiveResult(toLevels.intent, Activity.RESULT_OK, shadowOf(levels).getResultIntent());
        assertEquals("识别结果错误", ((TextView) form.findViewById(R.id.tv_category_title)).getText().toString());

        EditText content = form.findViewById(R.id.et_content);
        content.setText("识别出的歌曲不对");
        assertEquals("392", ((TextView) form.findViewById(R.id.tv_work_count)).getText().toString());

        // A screenshot is picked in the add cell and uploaded.
        AdapterView<?> grid = form.findViewById(R.id.gv_add_pic);
        clickItem(grid, 0);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File screenshot = screenshot();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        waitForLoadingDialog();
        assertEquals(1, LocalServer.store().state("aisee-feedback").getAsJsonArray("uploads").size());

        // Tapping the picture opens the scrawl screen; a pencil stroke is drawn and saved.
        clickItem(grid, 0);
        ShadowActivity.IntentForResult toScrawl = shadowOf(form).getNextStartedActivityForResult();
        PictureScrawlActivity scrawl = Robolectric.buildActivity(PictureScrawlActivity.class, toScrawl.intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        scrawl.findViewById(R.id.imb_pencil).performClick();
        DoodleView doodle = scrawl.findViewById(R.id.label_draw_view);
        assertTrue(doodle.getWidth() > 0);
        touch(doodle, MotionEvent.ACTION_DOWN, 20, 20);
        touch(doodle, MotionEvent.ACTION_MOVE, 120, 90);
        touch(doodle, MotionEvent.ACTION_UP, 120, 90);
        assertTrue(doodle.canUndo());
        scrawl.findViewById(R.id.iv_done).performClick();
        Intent scrawled = shadowOf(scrawl).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(scrawl).getResultCode());
        shadowOf(form).receiveResult(toScrawl.intent, Activity.RESULT_OK, scrawled);
        waitForLoadingDialog();

        shadowOf(app).clearNextStartedActivities();
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent result = nextStarted();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String fid = result.getStringExtra("fid");
        assertEquals(List.of(fid), callbackIds);
        assertTrue(form.isFinishing());

        // The server kept the text, category, type and the scrawled picture (not the original).
        JsonObject state = LocalServer.store().state("aisee-feedback");
        JsonObject kept = state.getAsJsonObject("feedbacks").getAsJsonObject(fid);
        assertEquals("识别出的歌曲不对", kept.get("message").getAsString());
        assertEquals("12", kept.get("levelId").getAsString());
        assertEquals("2", kept.get("fbType").getAsString());
        assertEquals("10001", kept.getAsJsonObject("device").get("userid").getAsString());
        String firstUpload = state.getAsJsonArray("uploads").get(0).getAsString();
        String scrawledUpload = state.getAsJsonArray("uploads").get(1).getAsString();
        assertNotEquals(firstUpload, scrawledUpload);
        assertEquals(1, kept.getAsJsonArray("img").size());
        assertTrue(kept.getAsJsonArray("img").get(0).getAsString().endsWith("name=" + scrawledUpload));
        assertTrue(new File(stubs.server.handlers.AiseeHandlers.filesDir(), "files/" + scrawledUpload).isFile());
        assertTrue(new File(stubs.server.handlers.AiseeHandlers.filesDir(), "feedback-" + fid + ".json").isFile());

        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals(fid, ((TextView) shown.findViewById(R.id.tv_feedback_id)).getText().toString());
    }

    @Test
    public void formRefusesToSendWithoutCategoryOrText() {
        SendFeedbackActivity form = Robolectric.buildActivity(SendFeedbackActivity.class).setup().get();

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择反馈分类", latestToast());

        form.findViewById(R.id.rl_belong_to_category).performClick();
        ShadowActivity.IntentForResult toLevels = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(toLevels.intent, Activity.RESULT_OK, new Intent()
                .putExtra("levelId", "3").putExtra("tips", "请描述你遇到的问题").putExtra("category", "其他问题"));
        shadowOf(app).clearNextStartedActivities();
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写反馈内容", latestToast());

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!LocalServer.store().state("aisee-feedback").has("feedbacks"));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void touch(DoodleView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** The form shows its loading dialog while a picture uploads and drops it when the server has answered. */
    private static void waitForLoadingDialog() {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A small PNG like a screen capture. */
    private File screenshot() throws Exception {
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 180; x++) {
                image.setRGB(x, y, y < 40 ? Color.DARK_GRAY.getRGB() : new Color(x, y % 256, 200).getRGB());
            }
        }
        File file = new File(app.getCacheDir(), "screenshot.png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
