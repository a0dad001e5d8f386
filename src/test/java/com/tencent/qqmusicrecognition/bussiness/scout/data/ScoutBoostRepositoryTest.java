package com.tencent.qqmusicrecognition.bussiness.scout.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.f.cyclone.builder.CycloneCurrent;
import com.f.cyclone.builder.CycloneEnvironment;
import com.media.cyclone.Cyclone;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The user's boosted scout songs, paged from the musician server, newest boost first. */
@RunWith(RobolectricTestRunner.class)
public class ScoutBoostRepositoryTest {

    @After
    public void tearDown() {
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myBoostsComePagedNewestFirstWithTheirCount() throws Exception {
        signIn("20001");

        List<ScoutSongInfo> first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoost(0, 2, c));
        assertEquals(2, first.size());
        assertEquals(1003, first.get(0).getSongId());
        assertEquals("Slow River", first.get(0).getSongName());
        assertTrue(first.get(0).hasBoost());
        assertEquals(1002, first.get(1).getSongId());
        List<ScoutSongInfo> rest = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoost(2, 2, c));
        assertEquals(1, rest.size());
        assertEquals("media001", rest.get(0).getSongMid());
        assertEquals(3, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoostCount(c)));

        signIn("20002");
        List<ScoutSongInfo> none = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoost(0, 20, c));
        assertTrue(none.isEmpty());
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
