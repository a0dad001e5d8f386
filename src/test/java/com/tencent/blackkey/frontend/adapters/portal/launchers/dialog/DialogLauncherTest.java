/*
 * Launches a routed dialog page through Portal inside a real AppCompat activity and checks how the
 * shell fragment answers the launch: once with the content's own response when the content set
 * one, and with SUCCESS on a plain dismiss.
 */
package com.tencent.blackkey.frontend.adapters.portal.launchers.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.portal.Portal;
import com.tencent.portal.Response;
import com.tencent.portal.annotation.Route;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogLauncherTest {
    /**
     * The dialog_fragment launcher hosts this page in a BkDialogShellFragment, which is what
     * launch() looks up by tag.
     */
    @Route(url = "portal://qqmusicrecognition/test/dialog", launcher = "dialog_fragment")
    public static class AskPage extends DialogContentFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            // Shows the question argument the launch put in, so the test can see the arguments
            // reached the page.
            text.setText(getArguments().getString("question"));
            return text;
        }
    }

    /**
     * Each launch adds a default Config under KEY_ARG_CONFIG, subscribes results to the answer,
     * and idles the main looper so the fragment transaction has run before the tag lookup; the
     * result is null if it didn't.
     */
    private BkDialogShellFragment launch(AppCompatActivity activity, List<Response> results) {
        Portal.from(activity).url("portal://qqmusicrecognition/test/dialog").putString("question", "继续?")
                .putParcelable("KEY_ARG_CONFIG", new DialogContentFragment.Config())
                .launch().subscribe(results::add);
        shadowOf(Looper.getMainLooper()).idle();
        return (BkDialogShellFragment) activity.getSupportFragmentManager().findFragmentByTag("BkDialogShellFragment");
    }

    @Test
    public void contentAnswersOnceAndAPlainDismissAnswersSuccess() {
        InitHelp.setPrivacyAccepted();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() because AppCompat views need an AppCompat theme when the
        // activity is created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        List<Response> results = new ArrayList<>();
        BkDialogShellFragment shell = launch(activity, results);
        assertNotNull(shell);
        AskPage page = (AskPage) shell.getContentFragment();
        assertEquals("继续?", ((TextView) page.getView()).getText().toString());
        assertTrue(results.isEmpty());

        // The page marks itself dismissed and emits FAILED with result code 2; dismissing the
        // shell then delivers exactly that one response, not a second success.
        page.setDismissed(true);
        page.getResultSubject().onNext(Response.builder(Response.Status.FAILED).setResultCode(2).build());
        shell.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).resultCode);

        List<Response> second = new ArrayList<>();
        // A plain dismiss with nothing emitted by the page answers SUCCESS, once, and removes the
        // shell.
        launch(activity, second).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.size());
        assertEquals(Response.Status.SUCCESS, second.get(0).status);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BkDialogShellFragment"));
    }
}
