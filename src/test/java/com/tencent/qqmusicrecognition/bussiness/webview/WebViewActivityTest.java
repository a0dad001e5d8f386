/*
 * Opens a page served by LocalServer through a show/web deep link and calls the bridge's invoke
 * method directly, reading the "code" field of each JSON reply: 0 for a call that succeeded, -1
 * for an unknown method, unreadable or incomplete parameters, or a page the bridge refuses. The
 * @Before step follows the dispatcher to the home page and then to the web page, checks the loaded
 * url and toolbar title, and keeps the application, the activity and the bridge in fields the
 * tests share. idle moves the main looper's clock forward so posted work runs.
 */
package com.tencent.qqmusicrecognition.bussiness.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.LocalServer;
import stubs.server.handlers.WebHandlers;

/**
 * A web page opened from a deep link, and its script's calls of the app's bridge. Robolectric's web
 * view runs no script: the test calls the bridge object as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private Application app;
    private WebViewActivity page;
    private TangoJsObject bridge;

    /**
     * idleFor moves the paused main looper forward by the given time and runs the tasks that fall
     * due within it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The fourth argument is always null here; the reply string must parse as a JSON object,
     * otherwise getAsJsonObject throws and the test fails.
     */
    private JsonObject call(String module, String method, String param) {
        return JsonParser.parseString(bridge.invoke(module, method, param, null)).getAsJsonObject();
    }

    @Before
    public void openFromDeepLink() {
        app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        MusicApplicationImpl.initApp(app);
        String url = LocalServer.baseUrl() + WebHandlers.PAGE;
        // appendQueryParameter encodes the title and the url, so the url's own "?", "&" and "/"
        // stay inside one parameter.
        Uri link = Uri.parse("qqmusicrecognition://show/web").buildUpon()
                .appendQueryParameter("title", "识别活动").appendQueryParameter("url", url).build();
        Robolectric.buildActivity(DispatcherActivity.class, new Intent(Intent.ACTION_VIEW, link).setClass(app, DispatcherActivity.class)).setup();
        // The dispatcher starts the home page first and the web page later; getNextStartedActivity
        // returns the oldest started intent, so the first read after 100 ms must be the home page
        // and the next read, after 500 ms more, the web page.
        idle(100);
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        idle(500);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.t_webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals("识别活动", ((TextView) page.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // This object is the one registered under the name the page's script uses, so calling it
        // stands for the script's calls.
        bridge = (TangoJsObject) shadowOf(webView).getJavascriptInterface("tangoJavaScriptBridgeClient");
    }

    @Test
    public void clientVersionAndAnUnknownCall() {
        JsonObject version = call("client", "getVersion", null);
        assertEquals(0, version.get("code").getAsInt());
        // A successful getVersion puts its answer under data.version.
        assertEquals("2000102", version.getAsJsonObject("data").get("version").getAsString());
        assertEquals(-1, call("client", "unknown", null).get("code").getAsInt());
        // A parameter that isn't valid JSON gives -1 instead of an exception reaching the caller.
        assertEquals(-1, call("client", "openPage", "{not json").get("code").getAsInt());
    }

    @Test
    public void openPageJumpsToTheAppsPage() {
        // An empty object has no "path", so openPage refuses it with -1.
        assertEquals(-1, call("client", "openPage", "{}").get("code").getAsInt());
        assertEquals(0, call("client", "openPage", "{\"path\":\"qqmusicrecognition://show/mine\"}").get("code").getAsInt());
        // The jump runs after idling, and its intent is read from the web page's own shadow, since
        // that page started it.
        idle(500);
        Intent mine = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), mine.getComponent().getClassName());
        // The default of -1 makes a missing tab extra fail the check; the mine link must open tab
        // 3.
        assertEquals(3, mine.getIntExtra(HomeActivity.KEY_TAB, -1));
    }

    @Test
    public void shareNeedsTheWholePageAndHideTitleAndCloseActOnThePage() {
        // A share with only "url" is refused; the second call adds title, desc and imgUrl and is
        // accepted.
        assertEquals(-1, call("share", "openShare", "{\"url\":\"http://x\"}").get("code").getAsInt());
        assertEquals(0, call("share", "openShare", "{\"url\":\"http://x\",\"title\":\"t\",\"desc\":\"d\",\"imgUrl\":\"http://x/i\"}").get("code").getAsInt());

        assertEquals(0, call("client", "hideTitle", null).get("code").getAsInt());
        // hideTitle replies 0 at once, but the app bar is checked only after 100 ms of idling lets
        // posted work run.
        idle(100);
        assertEquals(View.GONE, page.findViewById(R.id.app_bar).getVisibility());

        assertFalse(page.isFinishing());
        assertEquals(0, call("client", "close", null).get("code").getAsInt());
        // close marks the page finishing during the call itself, with no idling between call and
        // check.
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyTheServersPagesReachTheBridge() {
        WebView webView = page.findViewById(R.id.t_webview);
        // Starting an outside address makes the bridge refuse calls, and restarting the server's
        // last loaded url makes it answer again, so the check follows the page most recently
        // started.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://www.example.com/", null);
        assertEquals(-1, call("client", "getVersion", null).get("code").getAsInt());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
        assertEquals(0, call("client", "getVersion", null).get("code").getAsInt());

        // A second page opened straight from ARG_URL with an outside address gets its own bridge,
        // which refuses getVersion from the start; reassigning the field makes call use that
        // bridge.
        Intent other = new Intent(app, WebViewActivity.class).putExtra("ARG_URL", "https://www.example.com/");
        WebView otherView = Robolectric.buildActivity(WebViewActivity.class, other).setup().get().findViewById(R.id.t_webview);
        bridge = (TangoJsObject) shadowOf(otherView).getJavascriptInterface("tangoJavaScriptBridgeClient");
        assertEquals(-1, call("client", "getVersion", null).get("code").getAsInt());
    }
}
