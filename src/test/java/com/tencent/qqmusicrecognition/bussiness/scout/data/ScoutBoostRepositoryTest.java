/*
 * Signs in as user 20001 against the stub musician server and pages that user's boosted songs by
 * offset and count. Offset 0 with count 2 returns songs 1003 then 1002, offset 2 returns the last
 * one, and the count call gives 3 in all. Signing in as 20002 then gives an empty page. Each
 * suspending call runs under runBlocking on the test thread.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.bussiness.scout.data.bean.ScoutSongInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The user's boosted scout songs, paged from the musician server, newest boost first. */
@RunWith(RobolectricTestRunner.class)
public class ScoutBoostRepositoryTest {

    @After
    public void tearDown() {
        // The network status observer's receiver sits on the application, and removing it here
        // keeps it out of the next test.
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
    }

    @Test
    public void myBoostsComePagedNewestFirstWithTheirCount() throws Exception {
        TestNetwork.signIn("20001");
        TestNetwork.setConnected(true);

        List<ScoutSongInfo> first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoost(0, 2, c));
        assertEquals(2, first.size());
        assertEquals(1003, first.get(0).getSongId());
        assertEquals("Slow River", first.get(0).getSongName());
        assertTrue(first.get(0).hasBoost());
        assertEquals(1002, first.get(1).getSongId());
        // Offset 2 with count 2 asks past the third song, so only one song comes back.
        List<ScoutSongInfo> rest = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoost(2, 2, c));
        assertEquals(1, rest.size());
        assertEquals("media001", rest.get(0).getSongMid());
        assertEquals(3, (int) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoostCount(c)));

        // The same repository singleton now asks as 20002, who has no boosts; even a count of 20
        // gives an empty list.
        TestNetwork.signIn("20002");
        List<ScoutSongInfo> none = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> ScoutBoostRepository.INSTANCE.getMyScoutBoost(0, 20, c));
        assertTrue(none.isEmpty());
    }
}
