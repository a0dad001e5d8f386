package com.tencent.qqmusicrecognition.bussiness.scout.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.f.cyclone.builder.CycloneCurrent;
import com.f.cyclone.builder.CycloneEnvironment;
import com.media.cyclone.Cyclone;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.empty.PageState;
import com.tencent.qqmusicrecognition.databinding.FragmentMyScoutListBinding;
import com.tencent.qqmusicrecognition.databinding.FragmentMyScoutListBindingImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;


/** The my-scouts page loads the user's boosted songs and their count, and its title shows the count. */
@RunWith(RobolectricTestRunner.class)
public class MyScoutViewModelTest {

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void requestListShowsTheBoostedSongsAndTheirCount() throws Exception {
        signIn("20001");
        MyScoutViewModel viewModel = new MyScoutViewModel();
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FragmentMyScoutListBinding binding = new FragmentMyScoutListBindingImpl(null,
                LayoutInflater.from(context).inflate(R.layout.fragment_my_scout_list, null, false));
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> lifecycle[0];
        lifecycle[0] = new LifecycleRegistry(owner);
        lifecycle[0].setCurrentState(Lifecycle.State.RESUMED);
        binding.setLifecycleOwner(owner);
        binding.setViewModel(viewModel);

        viewModel.requestList();
        awaitState(viewModel, PageState.CONTENT);

        assertEquals(3, viewModel.getMyScoutList().getValue().size());
        assertEquals(1003, viewModel.getMyScoutList().getValue().get(0).getSongId());
        assertEquals(1001, viewModel.getMyScoutList().getValue().get(2).getSongId());
        assertEquals("3", viewModel.getScoutCount().getValue());
        assertFalse(viewModel.getLoadMoreHelper().getHasMore());
        binding.executePendingBindings();
        assertEquals("3", binding.tvTitle.getText().toString());

        signIn("20002");
        viewModel.requestList();
        awaitState(viewModel, PageState.EMPTY);
        assertTrue(viewModel.getMyScoutList().getValue().isEmpty());
        assertEquals("0", viewModel.getScoutCount().getValue());
    }

    private static void awaitState(MyScoutViewModel viewModel, PageState state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (viewModel.getPageState().getValue() != state && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(state, viewModel.getPageState().getValue());
    }

    private static void signIn(String uin) {
        Application app = RuntimeEnvironment.getApplication();
        Cyclone.setEnv(new CycloneEnvironment(app, 11, 100, "1.0.0", "test", "test-agent", false, true,
                app.getCacheDir().getPath() + "/", false, 1));
        Cyclone.setCurrent(new CycloneCurrent() {
            @Override
            public String uin() {
                return uin;
            }

            @Override
            public String uid() {
                return "";
            }

            @Override
            public Boolean forceUseIpv6() {
                return null;
            }
        });
        CommonParamPacker.getInstance().putParam("musicid", uin);
        NetworkStatusManager.get().init(app);
        NetworkStatusManager.observer().registerReceiver(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
