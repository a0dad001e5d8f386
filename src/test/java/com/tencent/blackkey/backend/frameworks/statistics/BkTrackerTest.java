package com.tencent.blackkey.backend.frameworks.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.blackkey.backend.frameworks.application.AppState;
import com.tencent.blackkey.common.utils.GsonHelper;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.bussiness.report.BaseReport;
import com.tencent.qqmusicrecognition.bussiness.report.ListenGroupInviteReport;
import com.tencent.qqmusicrecognition.bussiness.report.StatReporter;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.LocalServer;
import stubs.server.handlers.StatisticsHandlers;

/**
 * The tracker the app's context creates by name (BkTracker over the app's tracker config): the
 * app's reports through it to the statistics server, reports held back until the reporting
 * starts, and the foreground and background states it follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class BkTrackerTest {
    private MusicApplication app;
    private MusicContext context;
    private final List<ITracker.Event> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // as the process's init chain does before anything reports
        GsonHelper.init(null);
        LocalServer.store().reset();
        app = (MusicApplication) RuntimeEnvironment.getApplication();
        TestNetwork.setEnv();
        TestNetwork.setUser("");
        TestNetwork.setConnected(true);
        // One AppContext per process: this test starts as a new process would.
        context = FreshAppContext.music(app);
        context.getTracker().getHook().register(new ITracker.Hook() {
            @Override public void beforeEvent(ITracker.Event event, boolean succeed, boolean now) {
                seen.add(event);
            }

            @Override public void afterEvent(ITracker.Event event, boolean succeed, boolean now) {
            }
        });
    }

    private static JsonArray received() {
        JsonObject state = LocalServer.store().state(StatisticsHandlers.STATE);
        return state.has("items") ? state.getAsJsonArray("items") : new JsonArray();
    }

    private static JsonArray awaitReceived(int count) throws InterruptedException {
        Await.until(count + " received", 20_000, () -> received().size() >= count);
        return received();
    }

    @Test
    public void anAppReportReachesTheStatisticsServerWithTheAppsCommonFields() throws Exception {
        assertEquals(BkTracker.class, context.getTracker().getClass());

        new ListenGroupInviteReport().report();
        // queued until the next send
        assertEquals(0, received().size());
        context.getTracker().sendNow();

        JsonArray items = awaitReceived(1);
        assertEquals(1, items.size());
        JsonObject item = items.get(0).getAsJsonObject();
        assertEquals("yqt_room", item.get("_key").getAsString());
        assertEquals("invite", item.get("action").getAsString());
        assertEquals(context.getEnv().getTmeAppId(), item.get("_appid").getAsString());
        assertEquals("android", item.get("_platform").getAsString());

        // a sent batch leaves the queue: the next send carries only what came after it
        // (sendNow does nothing while the first batch's answer is still on its way: send until it goes)
        new ListenGroupInviteReport().report();
        Await.until("the second batch", 20_000, () -> {
            if (received().size() >= 2) {
                return true;
            }
            context.getTracker().sendNow();
            return false;
        });
        assertEquals(2, received().size());
    }

    @Test
    public void reportsThatNeedTheUserWaitUntilReportingStarts() {
        BaseReport afterUid = new BaseReport("after_uid", true) {
            @Override public Map<String, String> getData() {
                return Collections.singletonMap("k", "v");
            }
        };
        afterUid.report();
        new ListenGroupInviteReport().report();
        assertEquals(1, seen.size());
        assertEquals("yqt_room", seen.get(0).getId());

        StatReporter.initReport();
        assertEquals(2, seen.size());
        assertEquals("after_uid", seen.get(1).getId());
        // from then on they go straight through
        afterUid.report();
        assertEquals(3, seen.size());
    }

    @Test
    public void theTrackerFollowsTheAppIntoTheForegroundAndBack() throws Exception {
        assertEquals(AppState.Initiating, context.getTracker().getAppLifeCycleManager().getAppState());
        assertFalse(app.isAppLivingInBackground());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(AppState.ForegroundRunning, context.getTracker().getAppLifeCycleManager().getAppState());
        controller.resume().pause().stop();
        assertTrue(app.isAppLivingInBackground());

        // each change is a dau event, sent at once
        List<String> types = new ArrayList<>();
        for (ITracker.Event event : new ArrayList<>(seen)) {
            if ("dau".equals(event.getId())) {
                types.add(event.getData().get("report_type"));
            }
        }
        assertTrue(types.toString(), types.size() >= 2);
        assertEquals("1", types.get(0));
        assertEquals("2", types.get(types.size() - 1));
        // the first change reaches the statistics server
        JsonArray items = awaitReceived(1);
        assertEquals("dau", items.get(0).getAsJsonObject().get("_key").getAsString());
    }
}
