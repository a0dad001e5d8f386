/*
 * Tests MineViewModel through the inflated mine header, both signed out and signed in, together
 * with UserRepository's user info and the recognition history. Signing in goes straight through
 * the login manager's callable, mapper and next handler, as in RoomsTabTest, with no login page,
 * and then passes the open id and music key to the open-id account. The header binding uses the
 * activity as its lifecycle owner, so LiveData values reach its views after
 * executePendingBindings; values are awaited by polling the LiveData until it is non-null. A tap
 * on the scout entry is checked through the activity it started, or through the fragment placed in
 * fragment_container_below, which the host's content view provides.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;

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
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.bussiness.scout.ui.fragment.MyScoutListFragment;
import com.tencent.qqmusicrecognition.cgi.CgiException;
import com.tencent.qqmusicrecognition.databinding.ItemMineHeaderBinding;
import com.tencent.qqmusicrecognition.extensions.AppComponents;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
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
        FreshAppContext.music((MusicApplication) app);
        // Read after FreshAppContext.music so that signIn and the tests use the new context.
        context = AppContext.Companion.get();
        new PlatformCycloneInitiator().init(app, null);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        TestNetwork.setConnected(true);
    }

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(app);
        GlobalContext.INSTANCE.stop();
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
        // Fails here if the server did not accept the stored user.
        assertEquals(LoginState.LOGIN, manager.loginStatus.getValue());
        OpenIdUserManager.setAuthInfo(manager.user.openId, manager.user.musicKey);
    }

    /**
     * Returns the controller started and resumed but not made visible. The theme is set before
     * create, and the container carries the id that the scout fragment is placed into.
     */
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
        // Inflated with no parent, outside the activity's view tree. The lifecycle owner is needed
        // for the LiveData-backed bindings to update.
        ItemMineHeaderBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.item_mine_header, null, false);
        binding.setLifecycleOwner(activity);
        binding.setViewModel(viewModel);
        return binding;
    }

    /**
     * Returns the first non-null value seen, so a later update of the same LiveData is not waited
     * for.
     */
    private static <T> T await(LiveData<T> data) {
        Await.until("a value", 20000, () -> data.getValue() != null);
        return data.getValue();
    }

    private static Bitmap cover(CoverImageView view) {
        // The cover is loaded asynchronously; the test waits until the view holds a bitmap
        // drawable.
        Await.until("the cover", 20000, () -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void signedOutTheScoutEntrySendsToLoginAndTheHeaderCountsNothing() throws Exception {
        // the start's login found no user
        new LoginNextHandler(context.getManager(LoginManager.class)).accept(null, null);
        OpenIdUserManager.setAuthInfo("", "");
        AppCompatActivity activity = host().get();
        MineViewModel viewModel = new MineViewModel();
        ItemMineHeaderBinding binding = header(activity, viewModel);

        viewModel.onClickScoutContainer(activity);
        // Idling the main looper runs any posted work before the started activity and the
        // fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Signed out, the tap starts LoginActivity and adds no fragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        viewModel.refreshPage();
        assertEquals("0", await(viewModel.getFavoriteCount()));
        assertEquals("0", await(viewModel.getScoutCount()));
        binding.executePendingBindings();
        // nameText carries the favourite count, as the signed-in test shows with 2.
        assertEquals("0", binding.nameText.getText().toString());
        assertEquals("0", binding.titleText.getText().toString());
        assertNull(viewModel.getFavoriteSong1().getValue());

        // the stored (empty) info first, then the server's "not signed in"
        TestObserver<UserInfoModel> info = new UserRepository().fetchUserInfo().test();
        assertTrue(info.awaitTerminalEvent(20, TimeUnit.SECONDS));
        // Exactly one value (the stored info) comes before the error, and the error code is 1000.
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
        // The binding's cover views are read by field name through reflection.
        CoverImageView first = ReflectionHelpers.getField(binding, "favoriteCoverOne");
        CoverImageView second = ReflectionHelpers.getField(binding, "favoriteCoverTwo");
        // The second cover is described as Harbour Lights, the second favourite.
        assertEquals("Harbour Lights", second.getContentDescription());
        // each shows its album's picture from the server, one colour per album
        Bitmap firstCover = cover(first);
        Bitmap secondCover = cover(second);
        // A 48-pixel bitmap whose top-left and bottom-right pixels match is taken as one solid
        // colour. The first cover's colour differs from it, one colour per album.
        assertEquals(48, secondCover.getWidth());
        assertEquals(secondCover.getPixel(0, 0), secondCover.getPixel(47, 47));
        assertNotEquals(firstCover.getPixel(0, 0), secondCover.getPixel(0, 0));

        // blockingLast waits for the stream to end and keeps its final info, which must be uin
        // 20001, name Mia and an empty third field.
        UserInfoModel info = new UserRepository().fetchUserInfo().timeout(20, TimeUnit.SECONDS).blockingLast();
        assertEquals(new UserInfoModel("20001", "Mia", ""), info);
        // Fetching the info also stored the name in the open-id account.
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
        // A new local is needed because the lambda can only capture an effectively final variable.
        // The wait ends when refreshHistoryList publishes a different object.
        AllHistoryUiModel empty = history;
        Await.until("the new history", 20000, () -> viewModel.getAllHistory().getValue() != empty);
        history = viewModel.getAllHistory().getValue();
        assertFalse(history.isEmpty());
        assertEquals(1, history.getSongs().size());
        // Song 1003, fetched from the server, is named Slow River and is the only history entry.
        assertEquals("Slow River", history.getSongs().get(0).name());

        viewModel.onClickScoutContainer(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Signed in, no activity is started; the scout list fragment is placed in the container
        // below instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_below)
                instanceof MyScoutListFragment);
    }
}
