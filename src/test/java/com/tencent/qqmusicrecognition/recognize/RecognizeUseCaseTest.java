/*
 * Checks RecognizeUseCase from the start request to the final state, and where a result ends up.
 * setUp prepares the same app, network and native model as the manager test, then records each
 * non-null value of getCurState into states in arrival order. Tests feed the microphone, start a
 * normal or continuous recognition and wait on the recorded states. The history checks wait on
 * RecognizeHistoryManager or on repeated pulls from the server. tearDown stops the use case and
 * clears the local history.
 */
package com.tencent.qqmusicrecognition.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.Microphone;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.history.HistoryRepository;
import com.tencent.qqmusicrecognition.bussiness.history.RecognizeHistoryManager;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.LoginManager;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.network.NetworkInitHelper;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import kotlin.Unit;
import stubs.server.LocalServer;

/**
 * The listen tab's use case: a recognised song ends in the success state and enters the history the
 * mine page reads (signed in, also the server's); silence ends in the no-result state.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizeUseCaseTest {
    private MusicApplication app;
    private RecognizeUseCase useCase;
    /**
     * The codes, as the tests read them, are 2000 idle, 2001 listening, 2002 no result, 2003 found
     * and 2004 a continuous round's end.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (MusicApplication) RuntimeEnvironment.getApplication();
        FreshAppContext.music(app);
        new PlatformCycloneInitiator().init(app, null);
        TestNetwork.setConnected(true);
        CountDownLatch model = new CountDownLatch(1);
        new RecognizeNative().ensureInit((ret, msg) -> {
            model.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(model.await(5, TimeUnit.SECONDS));
        useCase = new RecognizeUseCase();
        // observeForever needs no lifecycle owner. A LiveData that already holds a value hands it
        // over on registration, which is why the recorded list starts with 2000.
        useCase.getCurState().observeForever(state -> {
            if (state != null) {
                states.add(state);
            }
        });
    }

    @After
    public void tearDown() {
        useCase.stopRecognize();
        // the history's store outlives the test's application: the next test starts with none
        RecognizeHistoryManager.INSTANCE.clearHistory();
        NetworkStatusManager.observer().unregisterReceiver(app);
    }

    @Test
    public void aRecognisedSongEntersTheHistory() throws Exception {
        short[] harbour = Microphone.read(LocalServer.store().file("songs/media001.wav"));
        // Samples 4000 to 16000, 12000 samples from inside the song.
        Microphone.hear(Arrays.copyOfRange(harbour, 4000, 16000), 4);
        useCase.startNormalRecognize("test", false);
        // The wait is only for 2003. The whole list is checked next, so no extra state may come in
        // between.
        Await.until("a result", 20000, () -> states.contains(2003));
        // idle, listening, found
        assertEquals(Arrays.asList(2000, 2001, 2003), states);
        assertEquals("Harbour Lights", useCase.getResults().get(0).getSong().name());
        // The history is written after the success state, so it needs its own wait; 1001 is the id
        // kept for this song.
        Await.until("the history", 20000, () -> RecognizeHistoryManager.INSTANCE.getHistoryListId().contains(1001L));
    }

    @Test
    public void aSongRecognisedWhileSignedInEntersTheServersHistory() throws Exception {
        // Resets the local server's store, so the server's history starts from its known contents
        // whatever earlier tests uploaded.
        LocalServer.store().reset();
        OpenIdUserManager.setAuthInfo("", "");
        NetworkInitHelper.start();
        NetworkInitHelper.updateUserParam();
        // Registers a Koin context with the app module for the activity started below; the finally
        // block stops it again.
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_login_account)).setText("20001");
            // The sign-in goes through the activity's own button, and the test waits for
            // LoginManager.isLogin instead of a fixed time.
            login.findViewById(R.id.btn_login).performClick();
            Await.until("the sign-in", 20000, LoginManager::isLogin);

            short[] kites = Microphone.read(LocalServer.store().file("songs/media002.wav"));
            Microphone.hear(Arrays.copyOfRange(kites, 4000, 16000), 4);
            useCase.startNormalRecognize("test", false);
            Await.until("a result", 20000, () -> states.contains(2003));
            // on top of the server's history (Slow River, Harbour Lights), as the mine page pulls it
            Await.until("the upload", 20000, () -> serverHistory().equals(Arrays.asList(1002L, 1003L, 1001L)));
        } finally {
            // Logout and the Koin stop run even when an assertion fails, so no signed-in state
            // reaches later tests.
            LoginManager.INSTANCE.logout();
            GlobalContext.INSTANCE.stop();
        }
    }

    private static List<Long> serverHistory() {
        // Each call makes a fresh pull and waits until it terminates. The last emitted list counts
        // as the history, since fetchHistory may emit more than once.
        TestObserver<List<SongInfo>> pull = new HistoryRepository().fetchHistory().test();
        Await.until("the history", 20000, pull::isTerminated);
        pull.assertNoErrors();
        List<Long> ids = new ArrayList<>();
        for (SongInfo song : pull.values().get(pull.values().size() - 1)) {
            ids.add(song.id);
        }
        return ids;
    }

    @Test
    public void aContinuousRunStoppedBetweenRoundsStaysStopped() throws Exception {
        short[] harbour = Microphone.read(LocalServer.store().file("songs/media001.wav"));
        Microphone.hear(Arrays.copyOfRange(harbour, 4000, 16000), 4);
        useCase.startContRecognize("test");
        // stopRecognize comes right after a round's end, in the gap before a running loop would
        // listen again.
        Await.until("a round's end", 20000, () -> states.contains(2004));
        useCase.stopRecognize();
        // past the 2 s pause after which a running loop listens again
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The last state must be idle, 2000, and not listening again.
        assertEquals(2000, (int) states.get(states.size() - 1));
        assertFalse(useCase.isRecognizing());
    }

    @Test
    public void silenceEndsWithNoResult() {
        // An empty sample array: the microphone hears only silence.
        Microphone.hear(new short[0], 4);
        useCase.startNormalRecognize("test", false);
        // More than two states means the end state has followed idle and listening.
        Await.until("the end", 20000, () -> states.size() > 2);
        // idle, listening, no result
        assertEquals(Arrays.asList(2000, 2001, 2002), states);
        // Without a result, nothing enters the history.
        assertTrue(RecognizeHistoryManager.INSTANCE.getHistoryListId().isEmpty());
    }
}
