package com.tencent.qqmusicrecognition.bussiness.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragmentTest.shows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.Gallery;
import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.recognize.RecognizeResult;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.router.TransparentResultActivity;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The link recognition page, opened by its route: a pasted share text whose link the local link
 * server knows ends in that link's song, shown on the result page opened by its address; an unknown
 * link ends in the failure state; a text without a link is refused before anything is sent. A local
 * video picked through the system's picker is recognised by its sound; a picked file that is no
 * video fails.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRecognizeActivityTest {

    @After
    public void tearDown() {
        // the found song plays: it stops with the test
        PlaybackController.pause();
        // the history's store outlives the test's application: the next test starts with none
        RecognizeHistoryManager.INSTANCE.clearHistory();
    }

    /** The link page opened by its route, after the privacy consent and the start after it (dependency injection, the network). */
    private static CloudRecognizeActivity openPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        MusicApplicationImpl.initApp(app);
        ActivityLauncher.openLinkRecognize(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CloudRecognizeActivity.class, opened).setup().get();
    }

    /** Picks the file in the system's picker that the page's local entry opens, as a picker app answers. */
    private static void pick(CloudRecognizeActivity activity, File file) {
        activity.findViewById(R.id.layout_local_recognize).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Gallery.picked(file));
    }

    @Test
    public void recognisesAKnownLinkAndFailsAnUnknownOne() {
        Application app = RuntimeEnvironment.getApplication();
        CloudRecognizeActivity activity = openPage();
        CloudRecognizeViewModel vm = new ViewModelProvider(activity).get(CloudRecognizeViewModel.class);
        EditText input = activity.findViewById(R.id.et_url_recognize);

        input.setText("just words");
        activity.findViewById(R.id.btn_url_recognize).performClick();
        Await.until("the refusal", 20000, () -> "链接无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(vm.getPagLoading().getValue());

        input.setText("看看这个视频 https://v.share.example/hb7Lx2/ 复制打开");
        activity.findViewById(R.id.btn_url_recognize).performClick();
        Await.until("the link's song", 20000, () -> vm.getResult().getValue() != null);
        RecognizeResult found = vm.getResult().getValue();
        assertEquals("Harbour Lights", found.getSong().name());
        Await.until("the success toast", 20000, () -> "识别成功".equals(ShadowToast.getTextOfLatestToast()));
        // the result page, by its address, in an activity of its own over the link page
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentResultActivity.class.getName(), result.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TransparentResultActivity.class, result).setup().get();
        Await.untilOnClock("the song on the result page", 20000, () -> shows(page.getWindow().getDecorView(), "Harbour Lights"));
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());

        input.setText("https://v.share.example/zz0000/");
        activity.findViewById(R.id.btn_url_recognize).performClick();
        Await.until("the failure", 20000, () -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(vm.getResult().getValue());
        assertEquals(Integer.valueOf(CloudRecognizeViewModel.LOADING_STATE_COMPLETE), vm.getPagLoading().getValue());
    }

    @Test
    public void recognisesAPickedVideoAndFailsAPickedFileThatIsNoVideo() throws Exception {
        CloudRecognizeActivity activity = openPage();
        CloudRecognizeViewModel vm = new ViewModelProvider(activity).get(CloudRecognizeViewModel.class);
        File clip = new File("src/test/resources/mic/harbour-lights.wav");

        pick(activity, Gallery.video(clip));
        Await.until("the video's song", 20000, () -> vm.getResult().getValue() != null);
        assertEquals("Harbour Lights", vm.getResult().getValue().getSong().name());
        assertTrue(RecognizeHistoryManager.INSTANCE.getHistoryListId().contains(1001L));

        pick(activity, clip);
        Await.until("the failure", 20000, () -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(vm.getResult().getValue());
    }
}
