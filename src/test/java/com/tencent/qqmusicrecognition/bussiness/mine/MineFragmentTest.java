/*
 * Exercises the mine page and the recognition history against the local server. A MineFragment is
 * hosted in a bare AppCompatActivity, sign-in goes through a real LoginActivity, and the page is
 * read by laying out its RecyclerView at a fixed size and joining the texts it shows. setUp resets
 * the server data, empties the open-id auth and the device history, and starts the network layer
 * before the app context and Koin. Other tests call HistoryRepository and DeleteHistoryRequest
 * directly and read their RxJava results through TestObserver, checking the CgiException code when
 * a call is refused.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.google.gson.Gson;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.remotesource.entity.SongInfoGson;
import com.tencent.qqmusicrecognition.bussiness.history.DeleteHistoryRequest;
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.modular.network.NetworkInitHelper;
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.observers.TestObserver;

import java.util.Arrays;
import java.util.List;

import stubs.server.LocalServer;
import java.util.concurrent.TimeUnit;

/**
 * The mine page as the home screen shows it: signed out, signed in through the login page (the
 * local login server), and signed out again; a refused sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test starts from the server's data files
        LocalServer.store().reset();
        // and signed out (the open-id account's store outlives a test), requests signed as the app's start sets up
        OpenIdUserManager.setAuthInfo("", "");
        // Device history kept from an earlier test would otherwise show up in the lists and shift
        // the order checks.
        RecognizeHistoryManager.INSTANCE.clearHistory();
        NetworkInitHelper.start();
        NetworkInitHelper.updateUserParam();
        FreshAppContext.music((MusicApplication) app);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        TestNetwork.setConnected(true);
    }

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(app);
        GlobalContext.INSTANCE.stop();
    }

    /**
     * Types the account and taps login without waiting; the activity is returned so a caller can
     * read its error text.
     */
    private static LoginActivity signIn(String account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * The theme is set before create so the AppCompat activity inflates with the app's theme. The
     * container gets the id the fragment is added to, and commitNow attaches the fragment at once
     * so requireView works straight away.
     */
    private static AppCompatActivity host(MineFragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        controller.create();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(R.id.fragment_container_below);
        controller.get().setContentView(container);
        controller.start().resume().visible();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container_below, fragment).commitNow();
        return controller.get();
    }

    /** The texts the list shows once laid out. */
    private static String shown(RecyclerView list) {
        // Measures and lays out the list at exactly 480 by 2000 so its rows are bound and on
        // screen; an unlaid list has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return texts(list);
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Each shown text is followed by '|'. A check for "Mia|" therefore matches a text ending
        // in Mia, and a label followed by "|2|" matches a next view whose whole text is 2.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void signingInShowsTheUserAndItsListsAndSigningOutClearsThem() {
        MineFragment fragment = new MineFragment();
        AppCompatActivity activity = host(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_mine);
        // Waits for the text the signed-out page shows.
        Await.until("the signed-out page", 20000, () -> shown(list).contains("点击登录"));

        signIn("20001");
        // The login runs asynchronously after the tap, so the test waits for the login manager's
        // state.
        Await.until("the sign-in", 20000, LoginManager::isLogin);
        Await.until("the signed-in page", 20000, () -> {
            String shown = shown(list);
            // The signed-in page must show the user's name, both history songs, and the favourites
            // label followed by the count 2.
            return shown.contains("Mia|") && shown.contains("Slow River") && shown.contains("Harbour Lights")
                    && shown.contains("我的收藏|2|");
        });
        assertFalse(shown(list).contains("点击登录"));

        // Logging out must clear the name and the history from the same list without the page
        // being rebuilt.
        LoginManager.INSTANCE.logout();
        Await.until("the signed-out page again", 20000, () -> {
            String shown = shown(list);
            return shown.contains("点击登录") && !shown.contains("Mia|") && !shown.contains("Slow River");
        });
        assertFalse(LoginManager.isLogin());
        assertTrue(activity.findViewById(R.id.rv_mine).isShown());
    }

    @Test
    public void signingInUploadsTheDevicesHistoryAndTheServerRefusesAnUnknownSong() {
        // Song 1002 is stored on the device before any sign-in, so it is shown as soon as the page
        // loads.
        RecognizeHistoryManager.INSTANCE.addHistory(song("{\"id\":1002,\"type\":1,\"mid\":\"media002\",\"title\":\"Paper Kites\"}"));
        MineFragment fragment = new MineFragment();
        host(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_mine);
        Await.until("the device's history", 20000, () -> shown(list).contains("Paper Kites"));

        signIn("20001");
        // the server's history (Slow River, Harbour Lights) with the device's song on top
        Await.until("the merged history", 20000, () -> {
            // Paper Kites must be present and appear before Slow River in the joined text.
            String shown = shown(list);
            return shown.contains("Slow River") && shown.contains("Harbour Lights")
                    && shown.indexOf("Paper Kites") >= 0 && shown.indexOf("Paper Kites") < shown.indexOf("Slow River");
        });

        // a batch with an unknown song is refused whole: Harbour Lights stays last
        TestObserver<Boolean> refused = new HistoryRepository().batchUploadHistory(Arrays.asList(
                song("{\"id\":1001,\"type\":1}"), song("{\"id\":9999,\"type\":1}"))).test();
        // The observer ends with an error; code 2000 is the server's refusal for the batch.
        Await.until("the refusal", 20000, () -> refused.isTerminated());
        assertEquals(2000, ((CgiException) refused.errors().get(0)).getCode());
        // The history stays at 3: the device's 1002, then the server's 1003 and 1001. The refused
        // batch left 1001 in place, last.
        List<SongInfo> history = last(new HistoryRepository().fetchHistory().test());
        assertEquals(3, history.size());
        assertEquals(Arrays.asList(1002L, 1003L, 1001L), Arrays.asList(history.get(0).id, history.get(1).id, history.get(2).id));
        // The sign-in state lives in the static login manager, so the test logs out before it
        // ends.
        LoginManager.INSTANCE.logout();
    }

    @Test
    public void anUnknownAccountIsRefusedWithItsCode() {
        // Account 99999 is unknown to the login server.
        LoginActivity login = signIn("99999");
        TextView error = login.findViewById(R.id.tv_login_error);
        Await.until("the refusal", 20000, () -> error.getText().length() > 0);
        // The error text must carry the server's refusal code 10.
        assertEquals("登录失败（10）", error.getText().toString());
    }

    /**
     * Fields missing from the JSON keep the defaults of SongInfoGson.
     */
    private static SongInfo song(String json) {
        return new SongInfo(new Gson().fromJson(json, SongInfoGson.class));
    }

    /**
     * Waits for the stream to end, fails on any error, and returns the last value emitted; a
     * stream with no values throws here.
     */
    private static <T> T last(TestObserver<T> observer) {
        Await.until("the answer", 20000, () -> observer.isTerminated());
        observer.assertNoErrors();
        return observer.values().get(observer.values().size() - 1);
    }

    @Test
    public void aBatchDeleteTakesTheSongsOutOfTheServersHistory() {
        // signed out, the server refuses the delete
        TestObserver<Boolean> refused = new DeleteHistoryRequest(java.util.Collections.<SongInfo>emptyList()).start().test();
        Await.until("the refusal", 20000, () -> refused.isTerminated());
        assertEquals(1000, ((CgiException) refused.errors().get(0)).getCode());

        signIn("20001");
        Await.until("the sign-in", 20000, LoginManager::isLogin);
        // The signed-in user has 2 songs on the server. Deleting both must answer TRUE, and a
        // fresh fetch must then come back empty.
        List<SongInfo> history = last(new HistoryRepository().fetchHistory().test());
        assertEquals(2, history.size());
        assertEquals(Boolean.TRUE, last(new DeleteHistoryRequest(history).start().test()));
        assertTrue(last(new HistoryRepository().fetchHistory().test()).isEmpty());
        LoginManager.INSTANCE.logout();
    }
}
