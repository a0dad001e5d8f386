/*
 * Robolectric tests that drive the discovery view model against LocalServer's store. Each test
 * signs in a uin and builds a view model through showRanks. It then acts either through inflated
 * data-binding layouts or through direct calls. Results are polled from the view model's LiveData
 * or from the store's "favorites" state with waitUntil, which allows 20 seconds. Suspending
 * functions run through call on a worker thread. setUp resets the store and registers the Koin app
 * module once per process; tearDown detaches the observer and drops the stored dislikes.
 */
package com.tencent.qqmusicrecognition.bussiness.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.google.gson.JsonArray;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.bussiness.player.item.model.CellItemData;
import com.tencent.qqmusicrecognition.bussiness.scout.ScoutBoostUseCase;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutBoostActionResp;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemListBinding;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemPlayBinding;
import com.tencent.qqmusicrecognition.databinding.DiscoveryItemTitleBinding;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.persistent.SongListProviders;
import com.tencent.qqmusicrecognition.utils.storage.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import stubs.server.LocalServer;

/**
 * The discovery screen's rank lists come from the server through the view model; its rows and
 * rank titles act on it through their bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryViewModelTest {
    /**
     * Every test sets this through showRanks before acting, and tearDown reads it to detach shown.
     */
    private DiscoveryViewModel viewModel;
    /**
     * An observer that does nothing. Registering it forever gives rankList an active observer
     * although no screen is shown; the same instance must be passed to removeObserver in tearDown.
     */
    private final Observer<List<DiscoveryListItemData>> shown = list -> { };

    @Before
    public void setUp() {
        // Returns the store to its starting data, so the favourite counts asserted below start
        // from the same point in every test.
        LocalServer.store().reset();
        // GlobalContext is process-wide. The module is registered only while no Koin app is
        // registered, so later tests reuse the first one.
        if (GlobalContext.INSTANCE.getOrNull() == null) {
            KoinApplication koin = KoinApplication.Companion.init();
            koin.modules(AppModulesKt.getAppModule());
            GlobalContext.INSTANCE.register(koin);
        }
    }

    @After
    public void tearDown() {
        // observeForever is never removed on its own, so without this the view model would stay
        // referenced by its rankList after the test.
        viewModel.rankList.removeObserver(shown);
        // the device's dislikes outlive the test in the process-wide store: later tests would miss the song
        LocalStorage.mmkv().removeValueForKey("scout_dislike");
    }

    @Test
    public void ranksLoadFromTheServerAndFavoritesFollowTheRowButtons() throws Exception {
        // The favourites assertions below read the store's array under this same uin.
        signIn("20002");
        viewModel = showRanks();
        DiscoveryItemTitleBinding titles = bind(R.layout.discovery_item_title);
        // The layout's expressions observe the view model's LiveData through this owner, and they
        // only update views while it is at least STARTED.
        titles.setLifecycleOwner(resumed());
        titles.setViewModel(viewModel);
        titles.executePendingBindings();

        // The list reloads asynchronously after the click, so the test waits until the three names
        // appear in this exact order.
        titles.extraText.performClick();
        waitUntil(() -> names().equals(List.of("Paper Kites", "Harbour Lights", "Slow River")));
        assertTrue(viewModel.isRankAll());
        assertEquals("v1001", row(1).vid);

        // Clicking the title switches to the two-row rank, where Slow River comes first and Paper
        // Kites is at position 1.
        titles.titleText.performClick();
        waitUntil(() -> names().equals(List.of("Slow River", "Paper Kites")));
        assertTrue(viewModel.isRankDouyin());
        // Detached views rebind when asked, as the list's adapter asks on each bind.
        assertTrue(titles.hasPendingBindings());
        titles.executePendingBindings();
        // With this rank selected, the end icon shows and the middle icon hides.
        assertEquals(View.VISIBLE, titles.iconEnd.getVisibility());
        assertEquals(View.GONE, titles.iconMiddle.getVisibility());

        // A row binding set up as the adapter would for position 1, Paper Kites in the current
        // list.
        DiscoveryItemListBinding paperKites = bind(R.layout.discovery_item_list);
        paperKites.setViewModel(viewModel);
        paperKites.setItem(row(1));
        paperKites.setPosition(1);
        paperKites.executePendingBindings();

        // The first click on the row's button marks the row a favourite. The store then holds
        // exactly one id, 1002, for uin 20002, and row 0 stays unmarked.
        paperKites.playButton.performClick();
        waitUntil(() -> row(1).isFavorite);
        assertEquals(1, favorites("20002").size());
        assertEquals(1002, favorites("20002").get(0).getAsLong());
        assertFalse(row(0).isFavorite);

        // A second click on the same button undoes it: both the row flag and the store's array
        // must return to empty.
        paperKites.playButton.performClick();
        waitUntil(() -> !row(1).isFavorite && favorites("20002").size() == 0);
    }

    @Test
    public void thePlayRowsTipFollowsTheSelectedRank() {
        signIn("20001");
        viewModel = showRanks();
        DiscoveryItemPlayBinding play = bind(R.layout.discovery_item_play);
        play.setLifecycleOwner(resumed());
        play.setViewModel(viewModel);
        play.executePendingBindings();

        // No wait is needed here: the binding marks itself pending as soon as the view model's
        // LiveData changes, and the label must then read the rank_all_tips string.
        viewModel.selectRank(67);
        assertTrue(play.hasPendingBindings());
        play.executePendingBindings();
        assertEquals(play.playLabel.getResources().getString(R.string.rank_all_tips), play.playLabel.getText().toString());
    }

    @Test
    public void theRowOfThePlayingSongIsMarkedOnlyInItsOwnRank() throws Exception {
        signIn("20001");
        viewModel = showRanks();
        viewModel.selectRank(67);
        // Three rows appear once the selected rank has loaded.
        waitUntil(() -> names().size() == 3);

        // onItemClick(2) needs no server round trip, so running the main looper's queued tasks is
        // enough before checking the mark.
        viewModel.onItemClick(2);
        idle();
        assertTrue(row(2).isPlaying);
        assertFalse(row(0).isPlaying);

        // After switching to the two-row rank, neither row may carry the playing mark set in the
        // other rank.
        viewModel.selectRank(60);
        waitUntil(() -> names().size() == 2);
        assertFalse(row(0).isPlaying || row(1).isPlaying);
    }

    @Test
    public void withNobodyLoggedInAFavoriteIsNotAdded() throws Exception {
        // Uin "0" is the signed-out case the test name refers to.
        signIn("0");
        viewModel = showRanks();
        viewModel.selectRank(74);
        waitUntil(() -> names().equals(List.of("Harbour Lights")));

        // The event is posted straight to addFavoriteEvent for rank 74, row 0, as a row button
        // would.
        viewModel.addFavoriteEvent.setValue(new RankFavoriteEvent(74, 0));
        // There is no state change to wait for, so the main looper is turned for three seconds.
        // Then the test checks that neither the row flag nor a "0" entry in the store appeared.
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertFalse(row(0).isFavorite);
        assertFalse(LocalServer.store().state("favorites").has("0"));
    }

    @Test
    public void theRadioStripLoadsFromTheServerWithoutTheRadiosThatHaveNoId() throws Exception {
        signIn("20001");
        viewModel = showRanks();
        // The repository is fetched from Koin by its Kotlin class. Its suspending getRadio is
        // launched on the main dispatcher, and radioList stays null until the call has finished.
        DiscoveryRepository repository = GlobalContext.INSTANCE.get()
                .get(JvmClassMappingKt.getKotlinClass(DiscoveryRepository.class), null, null);
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> repository.getRadio(continuation));
        waitUntil(() -> repository.getRadioList() != null);

        List<String> radios = new ArrayList<>();
        // Each cell is flattened to "id name". Only 501 and 502 may remain, because the radios
        // without an id are the ones the test name says are dropped.
        for (CellItemData cell : repository.getRadioList().getRadioList()) {
            radios.add(cell.getId() + " " + cell.getName());
        }
        assertEquals(List.of("501 Morning Drive", "502 Night Owls"), radios);
    }

    @Test
    public void aDislikedScoutSongIsNotOfferedAgainAndTheReplacementIsNoneOfTheShown() throws Exception {
        signIn("20001");
        viewModel = showRanks();
        ScoutBoostUseCase scout = new ScoutBoostUseCase();
        // Ids 1001 to 1003 name the same three songs the rank lists show from the store.
        ScoutSongInfo harbour = new ScoutSongInfo(1001, "media001", "Harbour Lights", "Mira Vale");
        ScoutSongInfo kites = new ScoutSongInfo(1002, "media002", "Paper Kites", "The Long Field");
        ScoutSongInfo river = new ScoutSongInfo(1003, "media003", "Slow River", "Ana Ortiz");

        // The boost with false on Harbour Lights must report success before any replacement is
        // asked for.
        assertTrue(this.<ScoutBoostActionResp>call(
                (scope, c) -> scout.doBoost(false, harbour, c)).isSuccess());
        // With Paper Kites and Slow River both shown, index 0 yields no replacement.
        assertNull(call((scope, c) -> scout.updateScoutSongInfos(List.of(kites, river), 0, c)));
        // With only Paper Kites shown, the returned song must be Slow River: the one of the three
        // that is neither shown nor Harbour Lights.
        ScoutSongInfo replacement = call((scope, c) -> scout.updateScoutSongInfos(List.of(kites), 1, c));
        assertEquals(river, replacement);
        assertEquals("Slow River", replacement.getEntity().name());
    }

    @Test
    public void twoScoutSongsDislikedInARowBothLeaveTheCarousel() {
        signIn("20001");
        viewModel = showRanks();
        // The scout carousel loads through requestData; the test waits for all three of its songs.
        viewModel.requestData(null);
        waitUntil(() -> viewModel.getScoutInfo().getValue() != null && viewModel.getScoutInfo().getValue().size() == 3);
        ScoutSongInfo first = viewModel.getScoutInfo().getValue().get(0);
        ScoutSongInfo second = viewModel.getScoutInfo().getValue().get(1);
        // stored before they are announced, as a dislike on the scout page does
        SongListProviders.saveSongs("scout_dislike", List.of((long) first.getSongId(), (long) second.getSongId()));

        // The two updates are made back to back without waiting in between. A drop from three
        // songs to one shows both left without being replaced.
        viewModel.updateDiscoverScoutInfo(first);
        viewModel.updateDiscoverScoutInfo(second);
        waitUntil(() -> viewModel.getScoutInfo().getValue().size() == 1);
        assertFalse(viewModel.getScoutInfo().getValue().contains(first));
    }

    /** Runs a suspending call off the main thread while the main looper turns, as the app would. */
    @SuppressWarnings("unchecked")
    private <T> T call(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
        // Holds either the block's value or the Throwable it threw; the instanceof check below
        // tells them apart.
        AtomicReference<Object> result = new AtomicReference<>();
        // runBlocking blocks its thread, so it runs on a worker. The test thread waits in
        // Await.until, with a 20-second limit.
        Thread worker = new Thread(() -> {
            try {
                result.set(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block));
            } catch (Throwable t) {
                result.set(t);
            }
        });
        worker.start();
        Await.until("the call", 20000, () -> !worker.isAlive());
        if (result.get() instanceof Throwable) {
            // The worker's failure is rethrown on the test thread, wrapped so that its cause and
            // stack are kept.
            throw new AssertionError((Throwable) result.get());
        }
        // Unchecked cast: if T does not match the result, the ClassCastException appears at the
        // caller's use of the value.
        return (T) result.get();
    }

    private DiscoveryViewModel showRanks() {
        // Each test gets a new view model, with the shared no-op observer attached at once.
        DiscoveryViewModel model = new DiscoveryViewModel();
        model.rankList.observeForever(shown);
        return model;
    }

    /** The screen's owner while it is shown, as the bindings observe the view model with it. */
    private static LifecycleOwner resumed() {
        // The registry is built with this owner, which it takes as its lifecycle's owner.
        LifecycleOwner owner = new LifecycleOwner() {
            private final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        return owner;
    }

    private DiscoveryListItemData row(int position) {
        // Assumes rankList already has a value; callers wait for rows before calling this.
        return viewModel.rankList.getValue().get(position);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        List<DiscoveryListItemData> rows = viewModel.rankList.getValue();
        // Before the first load, rankList is null and this returns an empty list, so waitUntil
        // predicates can poll from the start.
        if (rows != null) {
            for (DiscoveryListItemData row : rows) {
                names.add(row.songName);
            }
        }
        return names;
    }

    private static JsonArray favorites(String uin) {
        // Returns the JSON array of song ids held under the uin, or null when the store has no
        // member for it.
        return LocalServer.store().state("favorites").getAsJsonArray(uin);
    }

    private static <T extends ViewDataBinding> T bind(int layout) {
        // Layouts are inflated under AppTheme so their theme attributes resolve. They have no
        // parent and stay detached, which is why bindings above are executed by hand.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
    }

    private static void idle() {
        // Runs every task currently due on Robolectric's main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        Await.until("the discovery screen", 20000, condition);
    }

    private static void signIn(String uin) {
        TestNetwork.signIn(uin);
    }
}
