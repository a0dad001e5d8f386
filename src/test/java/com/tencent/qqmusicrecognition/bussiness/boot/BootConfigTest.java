/*
 * Starts the app's init against the local server, waits for BootConfigHolder to fill, and checks
 * the boot settings and that the server recorded this device's launch under its Android id.
 * openInvite sends an invite deep link through DispatcherActivity and returns whatever activity is
 * started after HomeActivity. The second test empties the server's activity list first, so the
 * config stays null and the invite starts nothing. The server store is reset around each test so
 * no state carries over.
 */
package com.tencent.qqmusicrecognition.bussiness.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.boot.mm.BootConfigHolder;
import com.tencent.qqmusicrecognition.util.PhoneUtil;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.LocalServer;
import stubs.server.handlers.BootHandlers;

/** The start reports the launch and keeps the server's boot settings, which an invite link follows. */
@RunWith(RobolectricTestRunner.class)
public class BootConfigTest {

    @Before
    @After
    public void serverData() {
        LocalServer.store().reset();
    }

    private static Intent openInvite(Application app) {
        // The authcode c1 comes back in the query of the web address that is opened.
        Uri link = Uri.parse("qqmusicrecognition://show/invite?authcode=c1");
        Robolectric.buildActivity(DispatcherActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, DispatcherActivity.class)).setup();
        // After 100 ms the dispatcher must have started HomeActivity before anything else.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A further 500 ms lets the invite be handled; the result is null when nothing was
        // started, as in the second test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theStartFillsTheConfigFromTheServerAndAnInviteOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        MusicApplicationImpl.initApp(app);
        // The wait is on the unit config because the second test needs it filled while getConfig()
        // stays null.
        Await.until("the boot settings", 20_000, () -> BootConfigHolder.getUnitConfig() != null);
        assertEquals("邀请好友一起听歌识曲", BootConfigHolder.getConfig().title);
        assertEquals(0.5f, BootConfigHolder.getUnitConfig().getNetworkStat(), 0f);
        // The server keeps launches in an object keyed by each device's Android id.
        assertTrue(LocalServer.store().state(BootHandlers.STATE).getAsJsonObject("launches").has(PhoneUtil.INSTANCE.getAndroidId()));

        Intent web = openInvite(app);
        // The page address is the server's base URL plus from=invite and the link's authcode.
        assertEquals(LocalServer.baseUrl() + "/web/activity.html?from=invite&authcode=c1", web.getStringExtra("ARG_URL"));
    }

    @Test
    public void withNoActivityForItsChannelAnInviteOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty activities array in the server state before init leaves the boot answer with no
        // activity.
        LocalServer.store().state(BootHandlers.STATE).add("activities", new JsonArray());
        InitHelp.setPrivacyAccepted();
        MusicApplicationImpl.initApp(app);
        Await.until("the boot settings", 20_000, () -> BootConfigHolder.getUnitConfig() != null);
        assertNull(BootConfigHolder.getConfig());
        assertNull(openInvite(app));
    }
}
