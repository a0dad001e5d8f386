/*
 * Robolectric tests of the favourites page against LocalServer. setUp resets the store, marks
 * privacy accepted, starts networking, registers Koin and reports the network connected. openAs
 * signs in through the real LoginActivity, waits until LoginManager reports a login and then opens
 * the page. Each test polls the laid-out list's row count together with the count text. tearDown
 * logs out, unregisters the network receiver and stops Koin, because setUp registers a new Koin
 * app every time.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.network.NetworkInitHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.LocalServer;

/** The my-favourites page: the user's favourites with their count, deleting one, and the empty page. */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LocalServer.store().reset();
        InitHelp.setPrivacyAccepted();
        // Auth info is cleared before each test, so the only sign-in is the one openAs performs
        // through the login page.
        OpenIdUserManager.setAuthInfo("", "");
        NetworkInitHelper.start();
        NetworkInitHelper.updateUserParam();
        FreshAppContext.music((MusicApplication) app);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        TestNetwork.setConnected(true);
    }

    @After
    public void tearDown() {
        LoginManager.INSTANCE.logout();
        NetworkStatusManager.observer().unregisterReceiver(app);
        // setUp registers a fresh Koin app on every run, so the previous one is stopped here.
        GlobalContext.INSTANCE.stop();
    }

    private static MyFavoriteActivity openAs(String account) {
        // The account is typed into the login page and submitted by clicking its button, as a user
        // would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        login.findViewById(R.id.btn_login).performClick();
        Await.until("the sign-in", 20000, LoginManager::isLogin);
        return Robolectric.buildActivity(MyFavoriteActivity.class).setup().visible().get();
    }

    private static int rows(RecyclerView list) {
        // A RecyclerView creates children only once laid out. An exact 480 by 2000 pass makes it
        // bind the rows that fit, so getChildCount counts the rows on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildCount();
    }

    private static String count(MyFavoriteActivity page) {
        return ((TextView) page.findViewById(R.id.tv_favorite_count)).getText().toString();
    }

    @Test
    public void theFavouritesShowWithTheirCountAndALongPressDeletesOne() {
        MyFavoriteActivity page = openAs("20001");
        RecyclerView list = page.findViewById(R.id.rv_my_favorite);
        // For uin 20001 the page must settle at two rows, with a count text that shows 2.
        Await.until("the favourites", 20000, () -> rows(list) == 2 && count(page).equals("我的收藏（2首）"));

        // A long press opens a popup menu. The first child of its content is clicked, the action
        // the test name calls deleting.
        list.getChildAt(0).performLongClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();

        Await.until("one favourite left", 20000, () -> rows(list) == 1 && count(page).equals("我的收藏（1首）"));
        // The store must confirm the deletion as well, leaving one id for 20001.
        assertEquals(1, LocalServer.store().state("favorites").getAsJsonArray("20001").size());
    }

    @Test
    public void aUserWithoutFavouritesSeesTheEmptyPage() {
        // Uin 20002 has no favourites, so the empty view must be shown, with a count of 0.
        MyFavoriteActivity page = openAs("20002");
        Await.until("the empty page with its count", 20000,
                () -> page.findViewById(R.id.tv_favorite_empty).isShown() && count(page).equals("我的收藏（0首）"));
    }
}
