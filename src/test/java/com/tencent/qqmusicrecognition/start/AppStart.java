package com.tencent.qqmusicrecognition.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.blackkey.platform.Microphone;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The start command's launcher (README, "Start"): does the host's part and no more. It starts the
 * local server if there is one, lets Robolectric create the manifest's Application, sends the
 * LAUNCHER intent (or a VIEW intent for -Dlink=...), starts the activities the app asks for, runs
 * the main looper for a short while and writes target/run/screen.png and target/run/screen.txt.
 * The application's onCreate already sends requests, so the tests' lifecycle plugin
 * (com.tencent.blackkey.platform.FreshProcess) starts the local server before Robolectric creates
 * the application; startServer here finds it running and reports its port.
 * Run it with: mvn -B -q test -Dtest=AppStart [-Dlink=qqmusicrecognition://...] [-Dpress=<text of a
 * shown dialog's button, tapped once after the launch>]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** The local server's entry point: a static start() that returns the port it listens on. */
    static final String SERVER_CLASS = "stubs.server.LocalServer";
    static final long RUN_MILLIS = 3000;
    static final int MAX_ACTIVITY_HOPS = 5;

    @Test
    public void start() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        // -Dmic=<wav file>: what the device's microphone hears, then silence; without it, silence
        String mic = System.getProperty("mic");
        Microphone.hear(mic == null || mic.isEmpty() ? new short[0] : Microphone.read(new File(mic)), 1);

        String link = System.getProperty("link");
        Intent intent = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = launch(app, intent);
        if (controller == null) {
            String msg = link == null || link.isEmpty()
                    ? "the manifest declares no MAIN/LAUNCHER activity"
                    : "no activity in the manifest handles " + link;
            System.out.println("[start] " + msg);
            Assert.fail(msg);
        }
        run();
        press(System.getProperty("press"));
        // The host starts each activity the app asks for; a finishing one is destroyed.
        for (int hop = 0; hop < MAX_ACTIVITY_HOPS; hop++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            ActivityController<? extends Activity> nextController = launch(app, next);
            if (nextController == null) {
                System.out.println("[start] no activity for " + next);
                continue;
            }
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
            } else {
                controller.pause().stop();
            }
            controller = nextController;
            run();
        }
        write(controller.get());
    }

    private static void startServer() {
        try {
            Object port = Class.forName(SERVER_CLASS).getMethod("start", int.class).invoke(null, Integer.getInteger("stubs.server.port", 0));
            System.out.println("[start] local server on 127.0.0.1:" + port);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] no local server (" + SERVER_CLASS + ")");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    private static ActivityController<? extends Activity> launch(Application app, Intent intent) throws ClassNotFoundException {
        String name;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            name = info.activityInfo.name;
        }
        System.out.println("[start] " + intent + " -> " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** As a user's tap: clicks the shown dialog's view (else the activity's) whose text is the given one. */
    private static void press(String text) throws InterruptedException {
        if (text == null || text.isEmpty()) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        View target = root == null ? null : find(root, text);
        System.out.println("[start] press \"" + text + "\": " + (target == null ? "not shown" : "clicked"));
        if (target != null) {
            target.performClick();
            run();
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, then gives background work a bounded time to post its results. */
    private static void run() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long waited = 0; waited < RUN_MILLIS; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void write(Activity activity) throws Exception {
        File dir = new File("target/run");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogDecor = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;

        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogDecor != null && dialogDecor.getWidth() > 0) {
            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor((int) (attrs.dimAmount * 255) << 24);
            }
            canvas.translate((width - dialogDecor.getWidth()) / 2f, (height - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        StringBuilder text = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        texts(decor, text);
        if (dialogDecor != null) {
            text.append("dialog: ").append(dialog.getClass().getName()).append('\n');
            texts(dialogDecor, text);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), StandardCharsets.UTF_8.name())) {
            out.print(text);
        }
        System.out.print("[start] target/run/screen.png, target/run/screen.txt:\n" + text);
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
