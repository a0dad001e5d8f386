/*
 * Runs the network start under MusicApplication against LocalServer, whose test.WhoAmI handler
 * answers with the uin, authst and openAppID taken from each request's common parameters. The test
 * logs in an open-id account, starts NetworkInitHelper and checks that a request carries that
 * account, then clears the login, calls updateUserParam and checks that the next request carries
 * empty values. tearDown unregisters the network status receiver from the application and forgets
 * the FreshAppContext, so the next test creates its own.
 */
package com.tencent.qqmusicrecognition.modular.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.media.cyclone.Cyclone;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

/** The app's network start: requests carry the open-id account's credentials while it is logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class NetworkInitHelperTest {

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
        FreshAppContext.forget();
    }

    /** The server's view of the caller: the common parameters the request carried. */
    private static JsonObject whoAmI(ModuleCall call) {
        // A key missing from the common parameters is answered as "", so a logged-out request
        // reads as empty strings rather than absent fields.
        JsonObject data = new JsonObject();
        for (String key : new String[]{"uin", "authst", "openAppID"}) {
            data.addProperty(key, call.comm.has(key) ? call.comm.get(key).getAsString() : "");
        }
        return data;
    }

    @Test
    public void requestsCarryTheLoggedInAccountAndStopAfterLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.register("test.WhoAmI", NetworkInitHelperTest::whoAmI);
        // The context, test environment, connected state and auth info are all set before start,
        // so start sees a connected network and a logged-in account.
        FreshAppContext.create(app);
        TestNetwork.setEnv();
        TestNetwork.setConnected(true);
        OpenIdUserManager.setAuthInfo("openid-7", "token-7");
        // a new process: the common parameters are asked for once
        CommonParamPacker.getInstance().primaryPending = true;

        NetworkInitHelper.start();

        assertTrue(OpenIdUserManager.isLogin());
        // Cyclone's current uin must equal the open id, "openid-7".
        assertEquals("openid-7", Cyclone.current.uin());
        JsonObject seen = whoAmI();
        assertEquals("openid-7", seen.get("uin").getAsString());
        assertEquals("token-7", seen.get("authst").getAsString());
        assertEquals("85", seen.get("openAppID").getAsString());

        // An empty id and token count as logged out, which isLogin reports below.
        OpenIdUserManager.setAuthInfo("", "");
        // The next request is sent after updateUserParam, and it must carry empty uin and authst.
        NetworkInitHelper.updateUserParam();

        assertFalse(OpenIdUserManager.isLogin());
        seen = whoAmI();
        assertEquals("", seen.get("uin").getAsString());
        assertEquals("", seen.get("authst").getAsString());
    }

    private static JsonObject whoAmI() throws InterruptedException {
        // The response arrives through a callback, so the latch and the atomic reference hand it
        // back to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<CommonResponse> result = new AtomicReference<>();
        MusicRequest.send(MusicRequest.create("test", "WhoAmI", new JsonRequest()).build(), new OnResultListener.Stub() {
            @Override
            public void onResult(CommonResponse response) {
                result.set(response);
                done.countDown();
            }
        });
        // await returns false after 20 seconds with no callback, which fails with "no answer".
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        ModuleResp.ModuleItem item = result.get().moduleResp.getModule("test", "WhoAmI");
        // Code 0 means the registered handler answered this module call, and its data is the JSON
        // object built by whoAmI(ModuleCall).
        assertEquals(0, item.code);
        return item.data;
    }
}
