/*
 * Opens CameraActivity in MV scan mode on a fake camera frame of one solid colour and accepts the
 * model update dialog. It then waits for the page to show the matched MV, to give up, or to toast
 * a download failure. Other tests cover the song MV request, the accelerometer across pause and
 * resume, and a refused camera permission. startApp sets up the app and the network before each
 * test and gives the microphone silence. closePage destroys the page, idles the main looper, stops
 * recognition and waits for the recognition scheduler to reach a task queued after them. Helpers
 * find visible text in view trees and dialogs and build pictures from the server's cover colours.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.Camera;
import com.tencent.blackkey.platform.Microphone;
import com.tencent.blackkey.platform.ShadowDeviceBitmap;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.MusicApplicationImpl;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.recognize.RecognizeManager;
import com.tencent.qqmusicrecognition.recognize.RecognizeScheduler;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.songmv.SongMVInfoResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.SongMVRequest;
import com.tencent.qqmusicrecognition.bussiness.scanmv.download.ScanModel;
import com.tencent.qqmusicrecognition.view.dialog.AppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import stubs.server.LocalServer;

/** The camera scan page with a picture in front of the camera: its model comes from the server, then what it sees is matched. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceBitmap.class)
public class ScanPageTest {
    /**
     * Set by openScan; it stays null in tests that never open the page, which is why closePage
     * checks it.
     */
    private ActivityController<CameraActivity> page;

    @Before
    public void startApp() {
        // the app's start after the privacy consent (dependency injection, the network)
        InitHelp.setPrivacyAccepted();
        MusicApplicationImpl.initApp(RuntimeEnvironment.getApplication());
        TestNetwork.setConnected(true);
        // the page also listens for the music (its MV): the microphone hears silence, as time passes
        Microphone.hear(new short[0], 1);
    }

    @After
    public void closePage() throws InterruptedException {
        if (page != null) {
            // Ends the page's lifecycle in order: pause, then stop, then destroy.
            page.pause().stop().destroy();
        }
        // the page's music recognition stops on the main thread: let it, so that no recording goes on
        ShadowLooper.idleMainLooper();
        RecognizeManager.INSTANCE.stopRecognize();
        // and what its recording handed the recognition thread is done before the next test uses it
        CountDownLatch drained = new CountDownLatch(1);
        RecognizeScheduler.INSTANCE.scheduler().scheduleDirect(drained::countDown);
        // Fails the test if the scheduler has not run the task within 20 seconds, instead of
        // letting it hang.
        assertTrue(drained.await(20, TimeUnit.SECONDS));
    }

    /** The colour of the server's cover of an album (an MV's picture). */
    private static int coverColour(String albumMid) throws Exception {
        // Reads the cover straight from the stub server with ImageIO, outside Android's bitmap
        // code.
        try (InputStream in = new URL(LocalServer.baseUrl() + "/cover/" + albumMid).openStream()) {
            // Reads only the top-left pixel and masks off its alpha byte; for example, an opaque
            // 0xff336699 gives 0x336699.
            return ImageIO.read(in).getRGB(0, 0) & 0xffffff;
        }
    }

    private static Bitmap picture(int rgb) {
        // Creates a 240 by 320 frame under the ShadowDeviceBitmap shadow named in @Config.
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        // Forces full alpha onto the colour, so rgb 0x336699 becomes 0xff336699.
        bitmap.eraseColor(0xff000000 | rgb);
        return bitmap;
    }

    /** Opens the MV scan with the camera on the picture and takes the model update it offers. */
    private void openScan(Bitmap seen, String modelUrl) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both permissions up front so the page opens without asking for them; the page
        // records audio as well as using the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The frame must be in place before the page starts its camera.
        Camera.show(seen);
        page = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)
                .putExtra(CameraActivity.KEY_SCAN_TYPE, 1)).setup();
        // Waiting until the AppDialog is showing ensures its update button exists for the tap
        // below.
        Await.untilOnClock("the model update offer", 20000, () -> ShadowDialog.getLatestDialog() instanceof AppDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // A null url keeps the model url the app already has; a given url replaces it before the
        // update starts, as in the failed-download test.
        if (modelUrl != null) {
            ScanModel.INSTANCE.setModelUrl(modelUrl);
        }
        // find returns null when no visible view carries the update text, so a missing button
        // throws here.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更新").performClick();
    }

    private static View find(View view, String text) {
        // Matches only a TextView (a Button included) that is shown and whose text equals the
        // wanted one exactly; contentEquals compares it with the CharSequence the view holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order, so the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * ShadowDialog lists dialogs that have been shown, so the isShowing check leaves out any that
     * are no longer up.
     */
    private static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMvWhoseCoverTheCameraSeesIsShown() throws Exception {
        // A frame in album401's cover colour should bring up the Harbour Lights MV, with the model
        // from the update at version 1.
        openScan(picture(coverColour("album401")), null);
        Await.untilOnClock("the MV found", 30000, () -> shown("Harbour Lights"));
        assertEquals(1, ScanModel.INSTANCE.getLocalModelVersion());
    }

    @Test
    public void aPictureMatchingNoMvEndsInTheRestartTip() throws Exception {
        // The bitwise complement, kept to 24 bits, gives a colour far from the cover's; for
        // example, 0x336699 becomes 0xcc9966.
        openScan(picture(~coverColour("album401") & 0xffffff), null);
        View root = page.get().getWindow().getDecorView();
        // The tip appears in the page's own views, not in a dialog, and the wait is longer at
        // 40000 ms.
        Await.untilOnClock("the scan given up", 40000, () -> find(root, "轻触重新扫描") != null);
    }

    @Test
    public void aFailedModelDownloadIsToldAndTheScanGoesOn() throws Exception {
        // A model url the stub server has no file for makes the update fail.
        openScan(picture(coverColour("album401")), LocalServer.baseUrl() + "/scan/no-such-model");
        Await.untilOnClock("the download failure", 20000, () -> "模型更新失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed update leaves the local model version at 0.
        assertEquals(0, ScanModel.INSTANCE.getLocalModelVersion());
    }

    @Test
    public void theMvsOfTheSongsThatHaveOneAreFoundWhenAnEarlierSongHasNone() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        // Order matters here: media002 comes first and has no MV, yet the answer must still carry
        // media001's.
        SongMVRequest.INSTANCE.sendSongMVRequest(Arrays.asList("media002", "media001"), response -> {
            answer.set(response);
            return null;
        }, code -> {
            answer.set(code);
            return null;
        });
        Await.until("the answer", 20000, () -> answer.get() != null);
        // media002 has no MV; media001's is found all the same
        SongMVInfoResponse found = (SongMVInfoResponse) answer.get();
        // media001's entry is first, so the song without an MV adds nothing ahead of it.
        assertEquals("media001", found.getSongMVInfos().get(0).getMid());
        assertEquals("v1001", found.getSongMVInfos().get(0).getMvInfo().getVid());
    }

    @Test
    public void aPausedScanLetsGoOfTheAccelerometerUntilItResumes() throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Adds an accelerometer to the shadow SensorManager; without one there would be no sensor
        // for the page to register on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openScan(picture(coverColour("album401")), null);
        // Waits for the model update to finish before the lifecycle is driven.
        Await.untilOnClock("the model updated", 20000, () -> ScanModel.INSTANCE.getLocalModelVersion() == 1);
        page.pause();
        // While paused, no sensor listener of any kind may stay registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        page.resume();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void aRefusedCameraOpensNoPageAndSaysWhy() {
        // A plain FragmentActivity serves as host, so what is tested is the launcher, not the scan
        // page.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityLauncher.openScan(host, new Bundle());
        // The launcher asks for permissions; every permission it asked for is answered with a
        // denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Calls the host's callback directly with the answer, as the system would.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        Await.until("the refusal told", 5000, () -> "没有相机权限".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every started intent; none may name CameraActivity, and an intent without a
        // component is compared as null.
        for (Intent started = shadowOf(host).getNextStartedActivity(); started != null;
                started = shadowOf(host).getNextStartedActivity()) {
            assertNotEquals(CameraActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
