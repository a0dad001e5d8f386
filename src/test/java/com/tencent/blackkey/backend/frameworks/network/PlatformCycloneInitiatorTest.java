/*
 * Checks the state the application's start leaves behind and how login changes reach the request
 * parameters. Nothing here runs the setup: the first test reads Cyclone.env as the start left it.
 * Each test then sets LoginManager.user, publishes a state on loginStatus, and reads
 * Cyclone.current and the map CommonParamPacker packs. They check that the user's id, key and open
 * ids follow the login, and that those of a previous login or a logout are dropped.
 */
package com.tencent.blackkey.backend.frameworks.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.media.cyclone.Cyclone;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginState;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The app's one-time network setup, run by the process init chain as the application starts:
 * the environment from the app's context and manifest, and user params that follow the login.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformCycloneInitiatorTest {
    @Test
    public void theStartSetsCycloneUpAndTheUserParamsFollowTheLogin() {
        // platform_trace_id_prefix in the manifest
        assertEquals(85, Cyclone.env.appId);
        assertEquals(AppContext.Companion.get().getEnv().getVersionName(), Cyclone.env.appVersion);

        LoginManager login = AppContext.Companion.get().getManager(LoginManager.class);
        User user = new User("20001", LoginType.WX);
        user.openId = "wx-open-id";
        user.refreshToken = "wx-refresh";
        user.musicKey = "key";
        // The user is assigned before the state is published, so anything reacting to LOGIN reads
        // this user.
        login.user = user;
        login.loginStatus.onNext(LoginState.LOGIN);
        // pack(null) is called again after each state change, so each map reflects the login at
        // that moment.
        Map<String, String> params = CommonParamPacker.getInstance().pack(null);
        assertEquals("20001", Cyclone.current.uin());
        assertEquals("20001", params.get("musicid"));
        assertEquals("2", params.get("tmeLoginType"));
        assertEquals("key", params.get("authst"));
        assertEquals("wx-open-id", params.get("wxopenid"));
        assertNull("a wechat login carries no qq open id", params.get("psrf_qqopenid"));

        login.user = null;
        // Clearing the user and publishing NULL is how the test logs out; after that the uin and
        // user params must be absent.
        login.loginStatus.onNext(LoginState.NULL);
        params = CommonParamPacker.getInstance().pack(null);
        assertNull(Cyclone.current.uin());
        assertNull(params.get("musicid"));
        assertNull(params.get("wxopenid"));
    }

    @Test
    public void aLogoutOrASwitchOfLoginTypeDropsTheLastLoginsOpenIdAndTokens() {
        LoginManager login = AppContext.Companion.get().getManager(LoginManager.class);
        User qq = new User("20001", LoginType.QQ);
        qq.openId = "qq-open-id";
        qq.refreshToken = "qq-refresh";
        login.user = qq;
        login.loginStatus.onNext(LoginState.LOGIN);
        assertEquals("qq-open-id", CommonParamPacker.getInstance().pack(null).get("psrf_qqopenid"));

        User wx = new User("20001", LoginType.WX);
        wx.openId = "wx-open-id";
        wx.refreshToken = "wx-refresh";
        // The uin is the same 20001 as the QQ user's, so only the login type changes between the
        // two states; the QQ open id and refresh token must not carry over.
        login.user = wx;
        login.loginStatus.onNext(LoginState.LOGIN);
        Map<String, String> params = CommonParamPacker.getInstance().pack(null);
        assertEquals("wx-open-id", params.get("wxopenid"));
        assertNull("the qq login's open id is gone", params.get("psrf_qqopenid"));
        assertNull(params.get("psrf_qqrefresh_token"));

        login.user = null;
        login.loginStatus.onNext(LoginState.NULL);
        params = CommonParamPacker.getInstance().pack(null);
        // After logout, none of the generic or WeChat token keys are present either.
        assertNull(params.get("open_id"));
        assertNull(params.get("refresh_token"));
        assertNull(params.get("wxrefresh_token"));
    }
}
