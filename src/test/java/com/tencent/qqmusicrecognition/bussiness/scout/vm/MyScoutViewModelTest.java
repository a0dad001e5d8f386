/*
 * Checks MyScoutViewModel against the network for two users: the first has three boosted songs and
 * the second has none. A data binding of the my-scout list layout is wired to the view model
 * through a hand-made lifecycle owner held in RESUMED, so the bound LiveData values reach the
 * views. Each requestList call is followed by a wait on the page state before anything else is
 * checked. tearDown unregisters the network observer's receiver from the application.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.empty.PageState;
import com.tencent.qqmusicrecognition.databinding.FragmentMyScoutListBinding;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my-scouts page loads the user's boosted songs and their count, and its title shows the count. */
@RunWith(RobolectricTestRunner.class)
public class MyScoutViewModelTest {

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requestListShowsTheBoostedSongsAndTheirCount() throws Exception {
        TestNetwork.signIn("20001");
        TestNetwork.setConnected(true);
        MyScoutViewModel viewModel = new MyScoutViewModel();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FragmentMyScoutListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.fragment_my_scout_list, null, false);
        // The one-slot array lets the owner lambda return a registry that is created after it,
        // because the registry's constructor needs the owner.
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        // In RESUMED the binding's LiveData observers are active, so the title can follow
        // getScoutCount.
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        binding.setLifecycleOwner(owner);
        binding.setViewModel(viewModel);

        viewModel.requestList();
        // requestList completes asynchronously, and the state moves to CONTENT once the songs have
        // arrived.
        awaitState(viewModel, PageState.CONTENT);

        assertEquals(3, viewModel.getMyScoutList().getValue().size());
        // The songs keep the server's order: 1003 is at index 0 and 1001 is last, at index 2.
        assertEquals(1003, viewModel.getMyScoutList().getValue().get(0).getSongId());
        assertEquals(1001, viewModel.getMyScoutList().getValue().get(2).getSongId());
        assertEquals("3", viewModel.getScoutCount().getValue());
        // All three songs came in one page, so the load-more helper reports no further page.
        assertFalse(viewModel.getLoadMoreHelper().getHasMore());
        // Bindings normally run on the next frame; executing them here writes the count "3" into
        // tvTitle before it is read.
        binding.executePendingBindings();
        assertEquals("3", binding.tvTitle.getText().toString());

        // A second request as user 20002 replaces the list instead of appending to it; with no
        // boosts, the state becomes EMPTY and the count "0".
        TestNetwork.signIn("20002");
        viewModel.requestList();
        awaitState(viewModel, PageState.EMPTY);
        assertTrue(viewModel.getMyScoutList().getValue().isEmpty());
        assertEquals("0", viewModel.getScoutCount().getValue());
    }

    private static void awaitState(MyScoutViewModel viewModel, PageState state) throws InterruptedException {
        // Polls for up to 20000 ms until the page state equals the target, then asserts it.
        Await.until("the page state " + state, 20000, () -> viewModel.getPageState().getValue() == state);
        assertEquals(state, viewModel.getPageState().getValue());
    }
}
