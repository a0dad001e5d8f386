/*
 * Sends module requests through MusicRequest to a local server started before each test, which
 * answers test.Greet and test.Welcome with greet. setUp sets the network environment, makes user
 * 10001 the logged-in caller and marks the network connected. send waits for the single
 * OnResultListener answer. The tests cover parsing a two-item module answer, body framings, a
 * plain JSON post, a non-request post, an offline drop, the access CGI's IPv6 choice and the
 * connection probe.
 */
package com.tencent.qqmusiccommon.cgi.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.f.cyclone.builder.CycloneStatus;
import com.google.gson.JsonObject;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;
import com.tencent.qqmusiccommon.util.NetworkConnectTester;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicplayerprocess.network.dns.source.MusicCgiDns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

/** Module requests through MusicRequest, the dispatcher and the HTTP executor to the local server. */
@RunWith(RobolectricTestRunner.class)
public class MusicRequestTest {
    private static String server;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port; start returns it, and the base URL is built
        // from it.
        server = "http://127.0.0.1:" + LocalServer.start(0);
        // The server computes each greeting from the request: its param and the caller from "comm".
        LocalServer.register("test.Greet", MusicRequestTest::greet);
        // Welcome shares the handler, but its item has no name param, so it fails on the server
        // (code 1000 below).
        LocalServer.register("test.Welcome", MusicRequestTest::greet);
        TestNetwork.setEnv();
        TestNetwork.setUser("10001");
        // the caller is the logged-in user: the app's user params carry its uin as musicid
        AppContext.Companion.get().getManager(LoginManager.class).user = new User("10001", LoginType.QQ);
        CommonParamPacker.getInstance().putParam("musicid", "10001");
        TestNetwork.setConnected(true);
    }

    @After
    public void tearDown() {
        // Removes the network status receiver from the application after each test.
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds {"text": "hello <name> from <uin>"}, so name Ann from caller 10001 gives "hello Ann
     * from 10001"; call.string can throw ModuleCall.Failure, which greet passes on.
     */
    private static JsonObject greet(ModuleCall call) throws ModuleCall.Failure {
        JsonObject data = new JsonObject();
        data.addProperty("text", "hello " + call.string("name") + " from " + call.uin());
        return data;
    }

    /**
     * Blocks until onResult has run once or 20 seconds pass, then returns the response it stored.
     */
    private static CommonResponse send(CgiRequest request) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<CommonResponse> result = new AtomicReference<>();
        MusicRequest.send(request, new OnResultListener.Stub() {
            @Override
            public void onResult(CommonResponse response) {
                result.set(response);
                done.countDown();
            }
        });
        assertEquals("no answer", true, done.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    /**
     * Greet is built by create with the param name Ann; Welcome is added with its module set by
     * hand and no param.
     */
    private static ModuleRequestArgs greetings() {
        ModuleRequestItem welcome = ModuleRequestItem.forMethod("Welcome");
        welcome.module = "test";
        return MusicRequest.create("test", "Greet", new JsonRequest().putString("name", "Ann")).addItem(welcome);
    }

    private static String text(ModuleResp.ModuleItem item) {
        return item.data.get("text").getAsString();
    }

    @Test
    public void moduleRequestGetsParsedModuleResp() throws Exception {
        CommonResponse response = send(greetings().build());

        assertEquals(0, response.errorCode);
        ModuleResp resp = response.moduleResp;
        assertNotNull(resp);
        assertEquals(0, resp.code);
        assertEquals(0, response.retCode);
        ModuleResp.ModuleItem greet = resp.getModule("test", "Greet");
        assertEquals(0, greet.code);
        assertEquals("hello Ann from 10001", text(greet));
        // The entry without its param fails alone, with the server's code.
        ModuleResp.ModuleItem welcome = resp.getModule("test", "Welcome");
        assertEquals(1000, welcome.code);
        assertNull(welcome.data);
    }

    @Test
    public void responseFramings() throws Exception {
        // Format 0: the whole body deflated (the request says so with gzip=1 in "comm").
        CgiRequest zlib = new CgiRequest(400, new CgiUrl(server + "/cgi-bin/module.fcg").setRetryCount(0));
        zlib.moduleArgs = greetings();
        assertEquals("hello Ann from 10001", text(send(zlib).moduleResp.getModule("test", "Greet")));

        // Any other format: the body as it is.
        CgiRequest raw = new CgiRequest(400, new CgiUrl(server + "/cgi-bin/module.fcg?format=-1").setRetryCount(-1));
        raw.moduleArgs = greetings();
        assertEquals("hello Ann from 10001", text(send(raw).moduleResp.getModule("test", "Greet")));

        // Format 5 expects five zero bytes first; a plain body is refused.
        CgiRequest mismatch = new CgiRequest(400, new CgiUrl(server + "/cgi-bin/module.fcg?format=-1"));
        mismatch.moduleArgs = greetings();
        CommonResponse refused = send(mismatch);
        assertEquals(1000004, refused.errorCode);
        assertNull(refused.moduleResp);
    }

    @Test
    public void moduleCmdWithPlainBodyKeepsTheAnswer() throws Exception {
        // The post data is written by hand with an empty comm; the raw response bytes are kept and
        // hold the greeting.
        CgiRequest plain = new CgiRequest(400, new CgiUrl(server + "/cgi-bin/module.fcg?format=-1").setRetryCount(-1))
                .setPostData("{\"comm\":{},\"test.Greet\":{\"module\":\"test\",\"method\":\"Greet\",\"param\":{\"name\":\"Ann\"}}}"
                        .getBytes(StandardCharsets.UTF_8));

        CommonResponse response = send(plain);

        assertEquals(0, response.errorCode);
        assertTrue(new String(response.responseData, StandardCharsets.UTF_8).contains("hello Ann"));
    }

    @Test
    public void htmlBodyIsAnError() throws Exception {
        // The body is not a module request; the answer still has HTTP status 200, but the client
        // reports it as errorCode 1000012.
        CgiRequest request = MusicRequest.newTask(new CgiUrl(server + "/cgi-bin/module.fcg"))
                .setPostData("not a request".getBytes(StandardCharsets.UTF_8));

        CommonResponse response = send(request);

        assertEquals(200, response.statusCode);
        assertEquals(1000012, response.errorCode);
    }

    @Test
    public void offlineRequestIsDroppedBeforeSending() throws Exception {
        // With the network marked offline, the request is dropped before sending: there is no HTTP
        // status (-1) and the error is 1100008.
        TestNetwork.setConnected(false);

        CommonResponse response = send(greetings().build());

        assertEquals(-1, response.statusCode);
        assertEquals(1100008, response.errorCode);
        assertNull(response.moduleResp);
    }

    @Test
    public void accessCgiAnswerDecidesIpv6() throws Exception {
        // Clearing the stored access info first makes useIPv6 false, so the true read after
        // onReset comes from the fresh answer.
        MusicCgiDns.INSTANCE.clearAccessInfo();
        assertEquals(false, CycloneStatus.useIPv6());

        // onReset leads to a new access answer, which is polled for up to 20000 ms.
        MusicCgiDns.INSTANCE.onReset();
        Await.until("the access info", 20000, () -> MusicCgiDns.INSTANCE.lastAccessInfo() != null);

        // The server's data prefers IPv6 on Wi-Fi, the network the request reports.
        assertNotNull(MusicCgiDns.INSTANCE.lastAccessInfo());
        assertEquals(1, MusicCgiDns.INSTANCE.lastAccessInfo().ipType);
        assertEquals(true, CycloneStatus.useIPv6());
    }

    @Test
    public void connectionProbeReachesServer() {
        // Runs the probe with default options and returns its result directly, without a callback.
        NetworkConnectTester.ConnectResult result = NetworkConnectTester.testAndCache(new NetworkConnectTester.ConnectOptions());

        assertEquals(0, result.code);
        assertEquals(200, result.httpStatus);
        assertEquals(true, result.isSuccess());
    }
}
