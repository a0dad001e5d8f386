package com.tencent.qqmusicrecognition.bussiness.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.recognize.RecognizeResult;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.util.PlaybackController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The link recognition page, opened by its route: a pasted share text whose link the local link
 * server knows ends in that link's song; an unknown link ends in the failure state; a text without
 * a link is refused before anything is sent.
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

    @Test
    public void recognisesAKnownLinkAndFailsAnUnknownOne() {
        Application app = RuntimeEnvironment.getApplication();
        // the privacy consent given, then the start after it (dependency injection, the network)
        app.getSharedPreferences("RECOGNIZE_SP", 0).edit().putBoolean("KEY_PRIVACY_ACCEPTED", true).commit();
        MusicApplicationImpl.initApp(app);
        ActivityLauncher.openLinkRecognize(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        CloudRecognizeActivity activity = Robolectric.buildActivity(CloudRecognizeActivity.class, opened).setup().get();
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

        input.setText("https://v.share.example/zz0000/");
        activity.findViewById(R.id.btn_url_recognize).performClick();
        Await.until("the failure", 20000, () -> "识别失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(vm.getResult().getValue());
        assertEquals(Integer.valueOf(CloudRecognizeViewModel.LOADING_STATE_COMPLETE), vm.getPagLoading().getValue());
    }
}
