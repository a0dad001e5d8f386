/*
 * Checks that filing a feedback through the help and feedback flow ends with the newest file in
 * the log directory stored as that feedback's only attachment on the local feedback server. The
 * test clears the server store and the feedback SDK's static fields, then builds a fresh music
 * context and writes two logs, one of them backdated a day. It then files a feedback and hands the
 * FAQ WebView a feedback info URL carrying that feedback's id. Finally it polls the server's
 * record of the feedback until one attachment appears, and compares the stored file's bytes with
 * the newer log.
 */
package com.tencent.blackkey.backend.frameworks.issuetracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.tencent.aisee.AiSee;
import com.tencent.aisee.FeedbackFlowTest;
import com.tencent.aisee.R;
import com.tencent.aisee.activity.FeedbackActivity;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.global.Foreground;
import com.tencent.aisee.proguard.ToastHelper;
import com.tencent.blackkey.backend.frameworks.aisee.AiseeApiManager;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.LocalServer;
import stubs.server.handlers.AiseeHandlers;

/**
 * Issue tracking: a feedback sent from the help and feedback screens gets the process's newest log
 * file attached at the feedback server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class IssueTrackingManagerTest {

    @Test
    public void aSentFeedbackGetsTheNewestLogAttached() throws Exception {
        // Clears what earlier tests left on the local server, so the feedback record read below
        // holds only this test's attachments.
        LocalServer.store().reset();
        // The feedback SDK keeps its first context for the process: start it as a new process would.
        ReflectionHelpers.setStaticField(AiSee.class, "initialized", false);
        ReflectionHelpers.setStaticField(AiSee.class, "appContext", null);
        ReflectionHelpers.setStaticField(AiSee.class, "instance", null);
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(Foreground.class, "instance", null);
        ReflectionHelpers.setStaticField(ToastHelper.class, "sharedInstance", null);
        // The cast holds because @Config names MusicApplication as the application class.
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        MusicContext context = FreshAppContext.music(app);
        IssueTrackingManager issueTracking = context.getManager(IssueTrackingManager.class);

        File logs = context.getStorageConfig().log.file();
        logs.mkdirs();
        File older = new File(logs, "older.log");
        Files.write(older.toPath(), "yesterday\n".getBytes("UTF-8"));
        // 86_400_000 ms is 24 hours, so today.log is the newest file; the final assertion on its
        // content therefore shows the newest log was picked, not just any log.
        older.setLastModified(System.currentTimeMillis() - 86_400_000L);
        Files.write(new File(logs, "today.log").toPath(), "recognise started\n".getBytes("UTF-8"));

        context.getManager(AiseeApiManager.class).launchHelpAndFeedback(app);
        // fileFeedback returns the feedback's id, which both the URL below and the server lookup
        // use.
        String fid = FeedbackFlowTest.fileFeedback("识别不出来");
        // The activity is built from the intent that the help and feedback launch started, so it
        // gets that intent's extras.
        FeedbackActivity faq = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = faq.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "aisee://feedback/info?data={\"id\":\"" + fid + "\"}"));

        // kept is looked up once, and the wait below re-reads its attachments array on every poll.
        JsonObject kept = LocalServer.store().state("aisee-feedback").getAsJsonObject("feedbacks").getAsJsonObject(fid);
        waitUntil(() -> kept.getAsJsonArray("attachments").size() == 1);
        String attached = kept.getAsJsonArray("attachments").get(0).getAsString();
        // The stored name is everything after "name=" (5 characters), so an attachment ending in
        // ?name=a.log maps to files/a.log under the handlers' directory.
        File stored = new File(AiseeHandlers.filesDir(),
                "files/" + attached.substring(attached.indexOf("name=") + 5));
        assertEquals("recognise started\n", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
        issueTracking.onDestroy(context);
    }

    /**
     * Polls the condition with 20000 as the limit; the label only names what was awaited.
     */
    private static void waitUntil(BooleanSupplier condition) {
        Await.until("the condition", 20000, condition);
    }
}
