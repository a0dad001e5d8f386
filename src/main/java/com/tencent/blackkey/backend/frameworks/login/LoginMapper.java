/*
 * The login-server request is asynchronous, but the calling thread blocks on it: the uin, login
 * type, open id and refresh token go out, and the callback puts either the typed answer or a
 * ResponseError into a one-slot array and releases a latch. apply then either throws or copies the
 * returned key, profile and VIP data into the user. It writes the user to the user table and
 * records its uin and refresh token in the manager's UserSp, so the next start's LoginCallable
 * finds this user.
 */
package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.backend.frameworks.login.error.LoginException;
import com.tencent.blackkey.backend.frameworks.login.error.LoginStep;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.backend.frameworks.login.remote.MusicKeyData;
import com.tencent.blackkey.backend.frameworks.login.remote.UserData;
import com.tencent.blackkey.backend.frameworks.login.remote.UserVipData;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgi.response.ResponseError;
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;

import io.reactivex.functions.Function;

import java.util.concurrent.CountDownLatch;

/**
 * The login's second step: the login server checks the user's refresh token and gives a new music
 * key with the user's profile and VIP record; the user is stored with them and returned. A refusal
 * or a failed request fails the login.
 */
public final class LoginMapper implements Function<User, User> {
    static final String MODULE = "music.login.LoginServer";
    static final String METHOD = "Login";

    private final LoginManager manager;

    public LoginMapper(LoginManager manager) {
        this.manager = manager;
    }

    /** The login server's answer. */
    static final class LoginResp {
        MusicKeyData key;
        UserData user;
        UserVipData vip;
    }

    @Override
    public User apply(User user) throws Exception {
        JsonRequest param = new JsonRequest()
                .putString("uin", user.uin)
                .putInt("loginType", user.type.getServerValue())
                .putString("openId", user.openId)
                .putString("refreshToken", user.refreshToken);
        CgiRequest request = MusicRequest.create(MODULE, METHOD, param).build();
        // A latch of count 1 makes the callback synchronous: apply does not go past await until
        // onSuccess or onError has counted it down.
        final CountDownLatch done = new CountDownLatch(1);
        // The one-element array carries the result out of the anonymous callback; it holds a
        // LoginResp or a ResponseError, and instanceof tells them apart below.
        final Object[] result = new Object[1];
        MusicRequest.sendWith(request, new TypedModuleCallback<LoginResp>(LoginResp.class) {
            @Override
            protected void onSuccess(LoginResp resp) {
                result[0] = resp;
                done.countDown();
            }

            @Override
            protected void onError(int errorCode) {
                result[0] = new ResponseError(null, errorCode);
                done.countDown();
            }
        });
        done.await();
        if (result[0] instanceof ResponseError) {
            throw (ResponseError) result[0];
        }
        LoginResp resp = (LoginResp) result[0];
        // An answer without a usable music key fails at the music-key step with code -1; for
        // example, a key object whose musicKey is "" still throws.
        if (resp.key == null || resp.key.musicKey == null || resp.key.musicKey.isEmpty()) {
            throw new LoginException(-1, LoginStep.STEP_MUSIC_KEY, "no music key for " + user.uin);
        }
        user.setUserKey(resp.key);
        user.setUserData(resp.user);
        user.setVipData(resp.vip);
        // Insert replaces any stored row with the same uin, so the refreshed credentials overwrite
        // the old ones.
        AppContext.Companion.get().getUserDatabase().getUserDao().insert(user);
        manager.sp.setLastUin(user.uin);
        // Stamps the key-update time every time; the token time changes only when this refresh
        // token differs from the stored one.
        manager.sp.onKeyUpdated(user.refreshToken, System.currentTimeMillis());
        return user;
    }
}
