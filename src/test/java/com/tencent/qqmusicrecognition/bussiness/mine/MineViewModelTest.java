package com.tencent.qqmusicrecognition.bussiness.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import com.bumptech.glide.Glide;
import com.tencent.blackkey.backend.frameworks.login.LoginCallable;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginMapper;
import com.tencent.blackkey.backend.frameworks.login.LoginNextHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginState;
import com.tencent.blackkey.backend.frameworks.login.UserSp;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.fragment.MyScoutListFragment;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.databinding.ItemMineHeaderBinding;
import com.tencent.qqmusicrecognition.databinding.ItemMineHeaderBindingImpl;
import com.tencent.qqmusicrecognition.extensions.AppComponents;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.view.AllHistoryUiModel;
import com.tencent.qqmusicrecognition.view.UserInfoModel;
import com.tencent.qqmusicrecognition.widget.CoverImageView;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.observers.TestObserver;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The mine page's header: its favourite and scout counts and the scout entry, which needs a
 * signed-in user; the user's info and recognition history.
 */
@RunWith(RobolectricTestRunner.class)
public class MineViewModelTest {
    private Application app;
    private AppContext context;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshAppContext.forget();
        // Glide is one per process: none yet, as at a process start
        Glide.tearDown();
        ((MusicApplication) app).setModularContext(new MusicContext(app));
        context = AppContext.Companion.get();
        new PlatformCycloneInitiator().init(app, null);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        NetworkStatusManager.get().init(app);
        NetworkStatusManager.observer().registerReceiver(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(app);
        GlobalContext.INSTANCE.stop();
        FreshAppContext.forget();
    }

    /**
     * The user 20001 signs in again as the start's login does (the last user, checked by the login
     * server); its open id and new music key sign the open-id account in.
     */
    private void signIn() throws Exception {
        LoginManager manager = context.getManager(LoginManager.class);
        User logged = Executors.newSingleThreadExecutor().submit(() -> {
            User user = new User("20001", LoginType.WX);
            user.setOpenId("wx-open-20001");
            user.setRefreshToken("refresh-20001");
            context.getUserDatabase().getUserDao().insert(user);
            new UserSp(context).setLastUin("20001");
            return new LoginMapper(manager).apply(new LoginCallable(manager).call());
        }).get(20, TimeUnit.SECONDS);
        new LoginNextHandler(manager).accept(logged, null);
        assertEquals(LoginState.LOGIN, manager.loginStatus.getValue());
        OpenIdUserManager.setAuthInfo(manager.user.openId, manager.user.musicKey);
    }

    private static ActivityController<AppCompatActivity> host() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        controller.create();
        FrameLayout below = new FrameLayout(controller.get());
        below.setId(R.id.fragment_container_below);
        controller.get().setContentView(below);
        return controller.start().resume();
    }

    private ItemMineHeaderBinding header(AppCompatActivity activity, MineViewModel viewModel) {
        ItemMineHeaderBinding binding = new ItemMineHeaderBindingImpl(null,
                activity.getLayoutInflater().inflate(R.layout.item_mine_header, null, false));
        binding.setLifecycleOwner(activity);
        binding.setViewModel(viewModel);
        return binding;
    }

    private static <T> T await(LiveData<T> data) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (data.getValue() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return data.getValue();
    }

    private static Bitmap cover(CoverImageView view) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void signedOutTheScoutEntrySendsToLoginAndTheHeaderCountsNothing() throws Exception {
        // the start's login found no user (the network layer drops an earlier test's user params)
        new LoginNextHandler(context.getManager(LoginManager.class)).accept(null, null);
        OpenIdUserManager.setAuthInfo("", "");
        AppCompatActivity activity = host().get();
        MineViewModel viewModel = new MineViewModel();
        ItemMineHeaderBinding binding = header(activity, viewModel);

        viewModel.onClickScoutContainer(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        viewModel.refreshPage();
        assertEquals("0", await(viewModel.getFavoriteCount()));
        assertEquals("0", await(viewModel.getScoutCount()));
        binding.executePendingBindings();
        assertEquals("0", binding.nameText.getText().toString());
        assertEquals("0", binding.titleText.getText().toString());
        assertNull(viewModel.getFavoriteSong1().getValue());

        // the stored (empty) info first, then the server's "not signed in"
        TestObserver<UserInfoModel> info = new UserRepository().fetchUserInfo().test();
        assertTrue(info.awaitTerminalEvent(20, TimeUnit.SECONDS));
        info.assertValueCount(1);
        assertEquals(1000, ((CgiException) info.errors().get(0)).getCode());
    }

    @Test
    public void signedInTheHeaderCountsTheFavouritesAndTheScoutEntryOpens() throws Exception {
        signIn();
        AppCompatActivity activity = host().get();
        MineViewModel viewModel = new MineViewModel();
        ItemMineHeaderBinding binding = header(activity, viewModel);

        viewModel.refreshMyFavorite();
        assertEquals("2", await(viewModel.getFavoriteCount()));
        assertEquals("Paper Kites", await(viewModel.getFavoriteSong1()).name());
        binding.executePendingBindings();
        assertEquals("2", binding.nameText.getText().toString());
        CoverImageView first = ReflectionHelpers.getField(binding, "favoriteCoverOne");
        CoverImageView second = ReflectionHelpers.getField(binding, "favoriteCoverTwo");
        assertEquals("Harbour Lights", second.getContentDescription());
        // each shows its album's picture from the server, one colour per album
        Bitmap firstCover = cover(first);
        Bitmap secondCover = cover(second);
        assertEquals(48, secondCover.getWidth());
        assertEquals(secondCover.getPixel(0, 0), secondCover.getPixel(47, 47));
        assertNotEquals(firstCover.getPixel(0, 0), secondCover.getPixel(0, 0));

        UserInfoModel info = new UserRepository().fetchUserInfo().timeout(20, TimeUnit.SECONDS).blockingLast();
        assertEquals(new UserInfoModel("20001", "Mia", ""), info);
        assertEquals("Mia", OpenIdUserManager.INSTANCE.getUserInfo().getSecond());
        // once stored, the server's equal answer is not given a second time
        assertEquals(1, new UserRepository().fetchUserInfo().toList().timeout(20, TimeUnit.SECONDS)
                .blockingGet().size());

        viewModel.refreshHistoryList();
        AllHistoryUiModel history = await(viewModel.getAllHistory());
        assertTrue(history.isEmpty());
        // a song recognised on this device, as the server describes it, is in the history
        RecognizeHistoryManager.INSTANCE.addHistory(AppComponents.getSongInfoManager()
                .fromNet(1003, SongType.NORMAL).timeout(20, TimeUnit.SECONDS).blockingGet());
        viewModel.refreshHistoryList();
        long deadline = System.currentTimeMillis() + 20000;
        while (viewModel.getAllHistory().getValue() == history && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        history = viewModel.getAllHistory().getValue();
        assertFalse(history.isEmpty());
        assertEquals(1, history.getSongs().size());
        assertEquals("Slow River", history.getSongs().get(0).name());

        viewModel.onClickScoutContainer(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_below)
                instanceof MyScoutListFragment);
    }
}
