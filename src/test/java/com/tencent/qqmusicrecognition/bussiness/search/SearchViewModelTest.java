package com.tencent.qqmusicrecognition.bussiness.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.PlayRepository;
import com.tencent.qqmusicrecognition.di.AppModulesKt;

import org.junit.After;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The search page asks the server for suggestions while the user types and for songs when a key is
 * submitted, and shows the results, the empty hint or the no-network page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchViewModelTest {

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
        setNetwork(true);
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void suggestsSearchesAndShowsResultsEmptyAndNoNetwork() throws Exception {
        setNetwork(true);
        // the app's modules, as the start after the privacy consent loads them
        GlobalContextExtKt.startKoin(GlobalContext.INSTANCE, KoinApplication.init().modules(AppModulesKt.getAppModule()));
        SearchViewModel viewModel = new SearchViewModel(new PlayRepository());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        View view = new View(activity);

        viewModel.onEditTextChanged("river");
        await(() -> viewModel.getSmartSearchDataList().getValue() != null);
        List<ItemSearchSmart> smart = viewModel.getSmartSearchDataList().getValue();
        assertEquals(1, smart.size());
        assertEquals("Slow River", smart.get(0).text.toString());
        assertTrue(viewModel.smartRvVisible.get());

        // no suggestion for the typed text: its hint submits it, and the songs matching it (by name
        // or by a lyric line) are listed with the line they matched
        viewModel.onEditTextChanged("rive");
        viewModel.onEditTextChanged("the river");
        await(() -> viewModel.smartEmptyText.get() != null);
        assertEquals("搜索\"the river\"", viewModel.smartEmptyText.get());
        assertTrue(viewModel.getSmartEmptyTextVisible().get());
        viewModel.onClickSmartEmptyText(view);
        await(() -> viewModel.getSearchDataList().getValue() != null);
        List<ItemSearchResult> results = viewModel.getSearchDataList().getValue();
        assertEquals(1, results.size());
        assertEquals("Harbour Lights", results.get(0).songName);
        assertEquals("Mira Vale · Harbour", results.get(0).singer);
        assertEquals("the river runs to the sea", results.get(0).songLyric);
        assertTrue(viewModel.resultRvVisible.get());
        assertFalse(viewModel.searchEmptyTextVisible.get());
        assertEquals("the river", viewModel.getHistoryDataList().getValue().get(0));
        // the next page (2) of the same key has no more songs
        viewModel.loadMoreSearchResult();
        await(() -> viewModel.getLoadMoreList().getValue() != null);
        assertTrue(viewModel.getLoadMoreList().getValue().isEmpty());

        // a key that matches nothing shows only the empty-result hint
        viewModel.onEditTextFocusChanged(true);
        viewModel.onEditTextChanged("zzz");
        await(() -> "搜索\"zzz\"".equals(viewModel.smartEmptyText.get()));
        viewModel.onClickSmartEmptyText(view);
        await(() -> Boolean.TRUE.equals(viewModel.searchEmptyTextVisible.get()));
        assertFalse(viewModel.resultRvVisible.get());
        assertFalse(viewModel.historyVisible.get());

        // without a network nothing is sent and only the no-network page shows
        setNetwork(false);
        viewModel.onEditTextFocusChanged(true);
        viewModel.onClickSmartEmptyText(view);
        await(() -> Boolean.TRUE.equals(viewModel.noNetworkVisible.getValue()));
        assertEquals(Integer.valueOf(R.string.tips_no_network), viewModel.getToast().getValue());
        assertFalse(viewModel.searchEmptyTextVisible.get());
    }

    private static void await(BooleanSupplier condition) {
        Await.until("the search page", 20000, condition);
    }

    private static void setNetwork(boolean connected) {
        TestNetwork.signIn("20001");
        TestNetwork.setConnected(connected);
    }
}
