/*
 * A single test: signed in as 20001, the favourites tab's view model loads the user's favourites
 * from LocalServer. The first row is mapped to an AddSongWrapper and added to room1 through
 * AddSongUseCase. The room's song list is then read back through ListenSongRepository and must
 * contain the song's id. setUp resets the app context, starts the network stack, registers Koin
 * and signs in; tearDown undoes these steps and resets the store.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.bussiness.listen.data.ListenSongRepository;
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.ListenSongInfo;
import com.tencent.qqmusicrecognition.bussiness.listen.data.bean.RoomSongListResp;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.AddSongListViewModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.IAddUiModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.mapper.AddSong2SelectMapper;

import android.app.Application;

import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.RoomsTabTest;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.server.LocalServer;

/** A song picked on the favourites tab of the add-song page joins the room's song list. */
@RunWith(RobolectricTestRunner.class)
public class AddSongTest {
    @Before
    public void signedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshAppContext.music((MusicApplication) app);
        new PlatformCycloneInitiator().init(app, null);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        TestNetwork.setConnected(true);
        // Sign-in reuses RoomsTabTest's helper.
        RoomsTabTest.signIn("20001");
    }

    @After
    public void tearDown() {
        // Network init registers a receiver on the application. It is removed here so later tests
        // do not stack another.
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
        GlobalContext.INSTANCE.stop();
        // The store is reset after the test, so the song added to room1 does not reach later
        // tests.
        LocalServer.store().reset();
    }

    @Test
    public void aFavouriteSongAddedJoinsTheRoomsList() throws Exception {
        // Tab 0 is the one whose rows carry the source "myFav", as checked below.
        AddSongListViewModel favourites = new AddSongListViewModel(0);
        favourites.loadData(true);
        // The refresh list stays null until the first load finishes.
        Await.until("the favourites", 20000, () -> favourites.getLoadUnit().getRefreshList().getValue() != null);
        List<?> rows = favourites.getLoadUnit().getRefreshList().getValue();
        // Uin 20001 starts with two favourites, and the first is song 1002.
        assertEquals(2, rows.size());
        AddSongWrapper picked = new AddSong2SelectMapper().map((IAddUiModel) rows.get(0));
        assertEquals(1002L, picked.songId);
        assertEquals("myFav", picked.source);

        // runBlocking waits for the addition to finish, so the read below sees it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new AddSongUseCase().addSongs(Collections.singletonList(picked), "room1", c));

        List<Integer> ids = new ArrayList<>();
        RoomSongListResp room = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ListenSongRepository.INSTANCE.getRoomSongList("room1", c));
        for (ListenSongInfo song : room.getSongList()) {
            ids.add(song.getSongId());
        }
        // The list of ids is the assertion message, so a failure shows what the room did hold.
        assertTrue(ids.toString(), ids.contains(1002));
    }
}
