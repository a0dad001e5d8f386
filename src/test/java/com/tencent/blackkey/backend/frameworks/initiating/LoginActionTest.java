/*
 * Each test gets a fresh AppContext and a connected test network sending as user 0. It stores what
 * an earlier login would have left, a User row in the user database and the last uin in UserSp. It
 * then runs LoginAction and waits up to 20 seconds for the first login state. Database calls run
 * on a single-thread executor and are awaited. The first test expects the stored user logged in
 * with a music key that is written back to the database. The second expects NULL both with nothing
 * stored and with a refused refresh token.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginState;
import com.tencent.blackkey.backend.frameworks.login.UserSp;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;


/**
 * The start's login step: the last logged-in user is logged in again through the login server,
 * which checks the stored refresh token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActionTest {
    /**
     * Single thread that runs the user-database calls; shut down in tearDown.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private AppContext context;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A new context per test, dropped again by FreshAppContext.forget in tearDown.
        context = FreshAppContext.create(app);
        TestNetwork.setEnv();
        // before the login, requests go out as nobody's
        TestNetwork.setUser("0");
        TestNetwork.setConnected(true);
    }

    @After
    public void tearDown() {
        io.shutdownNow();
        // Unregisters the network status observer's receiver from the application so it does not
        // carry over into later tests.
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
        FreshAppContext.forget();
    }

    /** What an earlier login left: the user in the user database, its uin as the last one. */
    private void loggedInBefore(String uin, int loginType, String openId, String refreshToken) throws Exception {
        // The login type is looked up from the int the test passes, here 2 or 1.
        final User user = new User(uin, LoginType.Companion.of(loginType));
        user.setOpenId(openId);
        user.setRefreshToken(refreshToken);
        // Insert runs on the io thread and is waited for, so the row exists before the login
        // starts.
        onIo(() -> {
            context.getUserDatabase().getUserDao().insert(user);
            return null;
        });
        // The last uin tells the login step which stored user to log in again.
        new UserSp(context).setLastUin(uin);
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        // Waits at most 20 seconds; a timeout throws TimeoutException and fails the test.
        return io.submit(work).get(20, TimeUnit.SECONDS);
    }

    private LoginState login() {
        LoginManager manager = context.getManager(LoginManager.class);
        LoginAction.INSTANCE.invoke();
        // Blocks for the first state loginStatus emits after the invoke; if nothing arrives within
        // 20 seconds, blockingFirst throws.
        return manager.loginStatus.timeout(20, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void theLastUserLogsInAgainWithANewMusicKey() throws Exception {
        loggedInBefore("20001", 2, "wx-open-20001", "refresh-20001");

        assertEquals(LoginState.LOGIN, login());

        LoginManager manager = context.getManager(LoginManager.class);
        assertEquals("20001", manager.getUin());
        assertTrue(manager.isLoginUser("20001"));
        // The user the server sent back is a VIP, and the stored row below must say the same.
        assertTrue(manager.user.isVip());
        assertFalse(manager.user.musicKey.isEmpty());
        // the new key is stored for the next start
        User stored = onIo(() -> context.getUserDatabase().getUserDao().query("20001"));
        assertEquals(manager.user.musicKey, stored.musicKey);
        assertTrue(stored.isVip());
        // A time above 0 shows the key update time was written.
        assertTrue(new UserSp(context).getLastUpdateKeyTime() > 0);
    }

    @Test
    public void nobodyIsLoggedInWithoutAnAcceptedRefreshToken() throws Exception {
        // nobody logged in before: no login
        assertEquals(LoginState.NULL, login());
        // The context is forgotten and rebuilt before the second case, so its login runs on a new
        // context and manager.
        FreshAppContext.forget();
        context = FreshAppContext.create(RuntimeEnvironment.getApplication());

        // the server refuses a refresh token that isn't the account's
        loggedInBefore("20002", 1, "qq-open-20002", "stolen-token");

        assertEquals(LoginState.NULL, login());
        LoginManager manager = context.getManager(LoginManager.class);
        // After the refusal no uin is set and the manager reports not logged in.
        assertNull(manager.getUin());
        assertFalse(manager.isLogin());
        User stored = onIo(() -> context.getUserDatabase().getUserDao().query("20002"));
        // No new key was issued, so the stored row's music key is still empty.
        assertTrue(stored.musicKey.isEmpty());
    }
}
