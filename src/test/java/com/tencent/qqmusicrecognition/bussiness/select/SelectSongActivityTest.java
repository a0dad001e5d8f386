/*
 * Tests the batch select page over a history of two songs. setUp brings the app to its state after
 * consent (network parameters, app context, Koin modules), signs in as 20001 through
 * LoginActivity, fetches that user's server history and loads it into RecognizeHistoryManager, so
 * the page opens with two rows. open lays out the list until both rows are children; each test
 * then clicks rows and actions and checks the local history and the LocalServer store. tearDown
 * logs out, clears the history, unregisters the network receiver and stops Koin, so each setUp
 * starts over.
 */
package com.tencent.qqmusicrecognition.bussiness.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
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

import io.reactivex.observers.TestObserver;

import java.util.List;

import stubs.server.LocalServer;

/** The batch select page that the history opens: its rows, deleting and adding to favourites. */
@RunWith(RobolectricTestRunner.class)
public class SelectSongActivityTest {
    /**
     * Set in setUp and used again in tearDown to unregister the network receiver.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets the server store so deletions or favourites from an earlier test don't change the
        // history and favourites read here.
        LocalServer.store().reset();
        // a page opened after the privacy consent
        InitHelp.setPrivacyAccepted();
        OpenIdUserManager.setAuthInfo("", "");
        RecognizeHistoryManager.INSTANCE.clearHistory();
        NetworkInitHelper.start();
        NetworkInitHelper.updateUserParam();
        FreshAppContext.music((MusicApplication) app);
        // Registers the app module in the global Koin context; tearDown stops that context again.
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        TestNetwork.setConnected(true);
        // signed in as 20001, whose history on the server (1003, 1001) is also the history here
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("20001");
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in completes asynchronously, so the test polls LoginManager.isLogin.
        Await.until("the sign-in", 20000, LoginManager::isLogin);
        // test() subscribes a TestObserver; waiting for termination ends on completion as well as
        // on error.
        TestObserver<List<SongInfo>> history = new HistoryRepository().fetchHistory().test();
        Await.until("the history", 20000, history::isTerminated);
        // The last emitted list is added to the local history; if the fetch emitted nothing, index
        // -1 throws and setUp fails.
        RecognizeHistoryManager.INSTANCE.addHistoryList(history.values().get(history.values().size() - 1));
    }

    @After
    public void tearDown() {
        LoginManager.INSTANCE.logout();
        RecognizeHistoryManager.INSTANCE.clearHistory();
        NetworkStatusManager.observer().unregisterReceiver(app);
        GlobalContext.INSTANCE.stop();
    }

    /** The page with its rows shown and laid out. */
    private static SelectSongActivity open() {
        // visible() attaches the activity's window so its rows can take clicks.
        SelectSongActivity page = Robolectric.buildActivity(SelectSongActivity.class).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.rv_song_list);
        // Each poll measures and lays out the list at 480x2000, because nothing else lays it out
        // in the test; polling ends once both history songs are child views.
        Await.until("the history's rows", 20000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list.getChildCount() == 2;
        });
        return page;
    }

    private static String serverHistory() {
        // Gives user 20001's server history as JSON text, for example "[]" once it has been
        // emptied.
        return LocalServer.store().state("history").get("20001").toString();
    }

    @Test
    public void deletingTheSelectedSongsTakesThemOutOfTheHistoryHereAndOnTheServer() {
        SelectSongActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_song_list);
        // Each click toggles one row's selection; with both rows selected, delete takes out the
        // whole history.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        page.findViewById(R.id.layout_delete).performClick();

        // The delete has to reach the server (history "[]"), empty the adapter and leave the local
        // id list empty.
        Await.until("the server's history emptied", 20000, () -> "[]".equals(serverHistory()));
        Await.until("the empty page", 20000, () -> list.getAdapter().getItemCount() == 0);
        assertTrue(RecognizeHistoryManager.INSTANCE.getHistoryListId().isEmpty());
    }

    @Test
    public void selectingAllAfterClearingTheSelectionEnablesDeleteAndFavourite() {
        SelectSongActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_song_list);
        list.getChildAt(0).performClick();
        // The second click on the same row deselects it, leaving nothing selected; select-all on
        // tv_left_text must then make both actions clickable.
        list.getChildAt(0).performClick();
        page.findViewById(R.id.tv_left_text).performClick();

        assertTrue(page.findViewById(R.id.layout_delete).isClickable());
        assertTrue(page.findViewById(R.id.layout_favorite).isClickable());
    }

    @Test
    public void addingTheSelectedSongToFavouritesPutsItInTheUsersFavourites() {
        SelectSongActivity page = open();
        RecyclerView list = page.findViewById(R.id.rv_song_list);
        list.getChildAt(0).performClick();
        // Adding the first row, song 1003, to favourites ends with the page finishing.
        page.findViewById(R.id.layout_favorite).performClick();

        Await.until("the page closed", 20000, page::isFinishing);
        assertTrue(LocalServer.store().state("favorites").get("20001").toString().contains("1003"));
        // the history stays as it was
        assertEquals("[1003, 1001]", RecognizeHistoryManager.INSTANCE.getHistoryListId().toString());
    }
}
