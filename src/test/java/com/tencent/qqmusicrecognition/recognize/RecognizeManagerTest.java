/*
 * Runs whole recognitions through the RecognizeManager singleton against a fed microphone. setUp
 * builds the app context and network layer, marks the network connected, then waits up to 5 s for
 * the native model to answer its load. recognize plays the given samples into the microphone,
 * starts a recognition and polls until the callback has set results or error. tearDown stops the
 * recognition and unregisters the network receiver, so the next test starts without them.
 */
package com.tencent.qqmusicrecognition.recognize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.Microphone;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import stubs.server.LocalServer;

/**
 * A recognition through the app's RecognizeManager: the microphone's sound is fingerprinted by the
 * native engine, sent to the recognition server and answered with the song it was cut from, or with
 * nothing when it is no catalogue song.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognizeManagerTest {
    private MusicApplication app;
    private List<RecognizeResult> results;
    /**
     * Code and message are joined into one string, so a failed assertion shows both.
     */
    private String error;

    private final RecognizeCallback callback = new RecognizeCallback() {
        @Override
        public void onRecognizeResult(List<RecognizeResult> list) {
            results = list;
        }

        @Override
        public void onError(int errorCode, String errString) {
            error = errorCode + " " + errString;
        }

        @Override
        public void onRecognizeStop() {
        }
    };

    @Before
    public void setUp() throws Exception {
        app = (MusicApplication) RuntimeEnvironment.getApplication();
        FreshAppContext.music(app);
        new PlatformCycloneInitiator().init(app, null);
        TestNetwork.setConnected(true);
        // the model out of the assets, as the listen tab's preInitSdk has it copied and loaded
        CountDownLatch model = new CountDownLatch(1);
        // The latch only proves that ensureInit answered; its result code and message are not
        // checked.
        new RecognizeNative().ensureInit((ret, msg) -> {
            model.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(model.await(5, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        RecognizeManager.INSTANCE.stopRecognize();
        NetworkStatusManager.observer().unregisterReceiver(app);
    }

    private List<RecognizeResult> recognize(short[] sound) {
        Microphone.hear(sound, 4);
        RecognizeManager.INSTANCE.startRecognize("test", callback);
        // Either field ends the wait, and the null check then reports an error in place of a
        // missing result.
        Await.until("an answer", 20000, () -> results != null || error != null);
        assertEquals(null, error);
        return results;
    }

    @Test
    public void aClipOfEachSongIsRecognisedAsThatSong() throws Exception {
        short[] kites = Microphone.read(LocalServer.store().file("songs/media002.wav"));
        // Samples 2000 to 10000, 8000 samples taken from inside the song rather than its start.
        List<RecognizeResult> found = recognize(Arrays.copyOfRange(kites, 2000, 10000));
        assertEquals("Paper Kites", found.get(0).getSong().name());
        assertTrue(found.get(0).getScore() > 0.9f);
    }

    @Test
    public void noiseMatchesNoSong() throws Exception {
        // A fixed seed gives the same noise on every run.
        Random random = new Random(7);
        // 8000 * 16 = 128000 samples of Gaussian noise with a standard deviation of 3000, well
        // inside the short range.
        short[] noise = new short[8000 * 16];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (short) (random.nextGaussian() * 3000);
        }
        assertTrue(recognize(noise).isEmpty());
    }
}
