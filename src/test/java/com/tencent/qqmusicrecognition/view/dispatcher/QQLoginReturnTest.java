/*
 * Simulates QQ handing a finished sign-in back to the app and checks that the login page stores
 * it. The test picks a QQ user from the local server's login catalogue and builds a JSON answer
 * from that user's openId, a token made from it and an expiry. It Base64-encodes the answer into
 * the "appParameter" extra of an intent to DispatcherActivity, then waits for the dispatcher to
 * start LoginActivity. Launching that LoginActivity must finish it and leave OpenIdUserManager
 * signed in with the same openId and token. Privacy consent is set first, so the dispatcher does
 * not stop at the consent dialog.
 */
package com.tencent.qqmusicrecognition.view.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.blackkey.platform.Await;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import stubs.server.LocalServer;

/** QQ's sign-in comes back to the app with its answer, which the login page keeps. */
@RunWith(RobolectricTestRunner.class)
public class QQLoginReturnTest {

    @Test
    public void qqsAnswerSignsTheUserIn() {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        String openId = null;
        // The loop keeps the last user whose loginType is 1; if there is none, openId stays null.
        for (JsonElement user : LocalServer.store().catalogue("login").getAsJsonObject().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("loginType").getAsInt() == 1) {
                openId = user.getAsJsonObject().get("openId").getAsString();
            }
        }
        // QQ's part: it opens the app with the sign-in's answer
        JsonObject answer = new JsonObject();
        answer.addProperty("openId", openId);
        answer.addProperty("openToken", "token-of-" + openId);
        // The expiry is in seconds, one hour ahead: a clock of 5,000,000 ms gives 5,000 + 3,600 =
        // 8,600.
        answer.addProperty("expireTime", System.currentTimeMillis() / 1000 + 3600);
        // The flags give URL-safe Base64 ('-' and '_' instead of '+' and '/') on one line with no
        // trailing '='.
        Intent back = new Intent(app, DispatcherActivity.class).putExtra("appParameter", Base64.encodeToString(
                answer.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        Robolectric.buildActivity(DispatcherActivity.class, back).setup();

        Intent[] login = new Intent[1];
        // Each check pops one started intent, so intents started before LoginActivity are dropped.
        // The one-element array carries the match out of the lambda, because a captured local must
        // be effectively final.
        Await.untilOnClock("the login page", 20000, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                login[0] = next;
            }
            return login[0] != null;
        });
        // Setting up LoginActivity with the dispatcher's intent is what makes it read the answer;
        // it must finish right away.
        assertTrue(Robolectric.buildActivity(LoginActivity.class, login[0]).setup().get().isFinishing());
        assertTrue(OpenIdUserManager.isLogin());
        assertEquals(openId, OpenIdUserManager.getOpenID());
        assertEquals("token-of-" + openId, OpenIdUserManager.getOpenToken());
    }
}
