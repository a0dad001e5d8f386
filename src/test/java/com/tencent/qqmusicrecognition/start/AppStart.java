package com.tencent.qqmusicrecognition.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.blackkey.platform.Camera;
import com.tencent.blackkey.platform.Gallery;
import com.tencent.blackkey.platform.Microphone;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

/**
 * The start command's launcher (README, "Start"): does the host's part and no more. It starts the
 * local server if there is one, lets Robolectric create the manifest's Application, sends the
 * LAUNCHER intent (or a VIEW intent for -Dlink=...), starts the activities the app asks for (and
 * brings the one below back when the top one finishes), runs the main looper for a short while and
 * writes target/run/screen.png and target/run/screen.txt.
 * The application's onCreate already sends requests, so the tests' lifecycle plugin
 * (com.tencent.blackkey.platform.FreshProcess) starts the local server before Robolectric creates
 * the application; startServer here finds it running and reports its port.
 * Run it with: mvn -B -q test -Dtest=AppStart [-Dlink=qqmusicrecognition://...] [-Dpush=<payload>] [-Dpress=step,step,...]
 * where each step, done in order after the looper has run, is: a visible text or content
 * description (or a text field's hint) to tap, @id/name to tap a view by its id, type:text to type
 * into the focused (or first) text field, allow or deny to answer the permission dialog, back for
 * the back key, or wait:seconds. A step that finds nothing ends the run (after the screen is
 * written) with a failure. The screen is a common phone's (w360dp-h780dp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp", shadows = com.tencent.blackkey.platform.ShadowDeviceNativeBitmap.class)
public class AppStart {
    /** The local server's entry point: a static start() that returns the port it listens on. */
    static final String SERVER_CLASS = "stubs.server.LocalServer";
    static final long RUN_MILLIS = 3000;

    /** The started activities, the resumed one on top. */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /** The system's permission dialog that the app opened and no step has answered yet, and the activity that asked. */
    private Intent permissionDialog;
    private ActivityController<? extends Activity> permissionAsker;

    @Test
    public void start() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        // -Dmic=<wav file>: what plays by the device's microphone from when it first listens, then silence; without it, silence
        String mic = System.getProperty("mic");
        Microphone.play(mic == null || mic.isEmpty() ? new short[0] : Microphone.read(new File(mic)));
        // -Dcamera=<picture file>: what the device's camera sees (camera and microphone permitted); without it, no camera
        String camera = System.getProperty("camera");
        if (camera != null && !camera.isEmpty()) {
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
            Camera.show(android.graphics.BitmapFactory.decodeFile(camera));
        }
        putPick();
        // frames come as the clock moves on, not at each request for one (the listen tab's hints and waves animate for ever)
        ShadowChoreographer.setPaused(true);

        // -Dclip=<text>: what the clipboard holds when the app starts (a copied share link, say)
        String clip = System.getProperty("clip");
        if (clip != null && !clip.isEmpty()) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", clip));
        }

        String link = System.getProperty("link");
        Intent intent = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(app.getPackageName());
        pushClick(intent);
        ActivityController<? extends Activity> controller = launch(app, intent);
        if (controller == null) {
            String msg = link == null || link.isEmpty()
                    ? "the manifest declares no MAIN/LAUNCHER activity"
                    : "no activity in the manifest handles " + link;
            System.out.println("[start] " + msg);
            Assert.fail(msg);
        }
        activities.push(controller);
        run();
        String failed = null;
        String press = System.getProperty("press");
        String[] steps = press == null || press.isEmpty() ? new String[0] : press.split(",");
        for (int i = 0; i < steps.length && failed == null; i++) {
            String result = step(steps[i].trim());
            System.out.println("[start] step " + (i + 1) + " \"" + steps[i].trim() + "\": " + (result == null ? "found nothing" : result));
            if (result == null) {
                failed = steps[i].trim();
            } else {
                run();
            }
        }
        write(activities.peek().get());
        if (failed != null) {
            Assert.fail("step \"" + failed + "\" found nothing on the screen");
        }
    }

    /**
     * The host's part, at each turn of the looper: starts an activity the app asks for (a finishing
     * one below it is destroyed), and when the resumed one finishes, brings the one below it back.
     */
    private void host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> top = activities.peek();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && answerPicker(top.get(), next)) {
            return;
        }
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            // the system's permission dialog: shown over the asking activity (paused) until allow or deny
            permissionDialog = next;
            permissionAsker = top;
            top.pause();
            System.out.println("[start] permission dialog: " + String.join(", ", permissions(next)));
        } else if (next != null) {
            ActivityController<? extends Activity> nextController = launch(app, next);
            if (nextController == null) {
                System.out.println("[start] no activity for " + next);
                return;
            }
            if (top.get().isFinishing()) {
                activities.pop().pause().stop().destroy();
            } else {
                top.pause().stop();
            }
            activities.push(nextController);
        } else if (top.get().isFinishing() && !top.get().isDestroyed()) {
            System.out.println("[start] " + top.get().getClass().getName() + " finished");
            if (activities.size() > 1) {
                activities.pop().pause().stop().destroy();
                System.out.println("[start] back to " + activities.peek().get().getClass().getName());
                activities.peek().restart().resume();
            } else {
                top.pause().stop().destroy();
            }
        }
    }

    /** -Dpick=<wav file>: the video that the device's picker answers with; without it, a pick is cancelled. */
    private File pick;

    /**
     * Puts the video of -Dpick in the device's storage: the clip's name with .mp4, its one audio track
     * holding the clip's samples as the device's media framework reads it.
     */
    private void putPick() throws Exception {
        String clip = System.getProperty("pick");
        if (clip != null && !clip.isEmpty()) {
            pick = Gallery.video(new File(clip));
            System.out.println("[start] video in the device's storage: " + pick);
        }
    }

    /** A picker's request (GET_CONTENT) is answered as a picker app does: the -Dpick video picked, else cancelled. */
    private boolean answerPicker(Activity activity, Intent request) {
        if (!Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
            return false;
        }
        System.out.println("[start] picker " + request + ": " + (pick == null ? "cancelled" : "picked " + pick));
        shadowOf(activity).receiveResult(request, pick == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                pick == null ? null : Gallery.picked(pick));
        return true;
    }

    /**
     * -Dpush=<payload>: the launch is a push message's click, which opens the launcher activity
     * with the message's link in the extra that the app's push handler (PushDispatcherHandler) reads.
     */
    private static void pushClick(Intent intent) {
        String push = System.getProperty("push");
        if (push != null && !push.isEmpty()) {
            intent.putExtra("KEY_PUSH_URI", push);
            System.out.println("[start] push click: " + push);
        }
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

    /** Does one step as a user would; says what it did, or null when it found nothing to do it on. */
    private String step(String step) throws Exception {
        Activity activity = activities.peek().get();
        List<View> windows = windows(activity);
        if (step.equals("back")) {
            View window = windows.isEmpty() ? activity.getWindow().getDecorView() : windows.get(0);
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return "back key to " + describe(window);
        }
        if ((step.equals("allow") || step.equals("deny")) && permissionDialog != null) {
            return answerPermissions(step.equals("allow"));
        }
        if (step.startsWith("wait:")) {
            idle((long) (Double.parseDouble(step.substring("wait:".length())) * 1000));
            return "waited";
        }
        if (step.startsWith("long:")) {
            return longPress(activity, windows, step.substring("long:".length()));
        }
        if (step.startsWith("type:")) {
            EditText field = null;
            for (View window : windows) {
                View focused = window.findFocus();
                if (field == null && focused instanceof EditText && focused.isShown()) {
                    field = (EditText) focused;
                }
            }
            if (field == null) {
                field = (EditText) find(windows, view -> view instanceof EditText && view.isEnabled());
            }
            if (field == null) {
                return null;
            }
            field.requestFocus();
            Editable editable = field.getText();
            int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
            int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
            editable.replace(start, end, step.substring("type:".length()));
            return "typed into " + describe(field);
        }
        View target = target(activity, windows, step);
        if (target == null) {
            return null;
        }
        if (!tap(target)) {
            System.out.println("[start] " + describe(target) + " stays out of sight: no scroll brings it into the window");
            return null;
        }
        return "tapped " + describe(target);
    }

    /** The view that a step's @id/name, or its text, hint or content description, names, as pick finds it. */
    private static View target(Activity activity, List<View> windows, String what) {
        if (what.startsWith("@id/")) {
            String name = what.substring("@id/".length());
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (id == 0) {
                id = activity.getResources().getIdentifier(name, "id", "android");
            }
            int wanted = id;
            return id == 0 ? null : pick(windows, view -> view.getId() == wanted);
        }
        return pick(windows, view -> (view instanceof TextView && (what.contentEquals(((TextView) view).getText())
                || what.contentEquals(((TextView) view).getHint() == null ? "" : ((TextView) view).getHint())))
                || what.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription()));
    }

    /**
     * The shown windows that a user sees and can touch, topmost first: the resumed activity's and
     * the dialogs and popups over it (other activities' windows left out).
     */
    private static List<View> windows(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> windows = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] names = global.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View window = global.getRootView(names[i]);
            boolean otherActivity = window != decor && window.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (window != null && window.isShown() && !otherActivity) {
                windows.add(window);
            }
        }
        return windows;
    }

    /**
     * The view a tap on a match goes to: in the topmost window that has a shown match, the first match
     * (depth first) that takes a tap (it or a parent is clickable), else its first match.
     */
    private static View pick(List<View> windows, Predicate<View> match) {
        for (View window : windows) {
            List<View> found = new ArrayList<>();
            find(window, view -> {
                if (match.test(view)) {
                    found.add(view);
                }
                return false;
            });
            for (View view : found) {
                for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v.isClickable()) {
                        return view;
                    }
                }
            }
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** The first shown view of the windows (topmost window first, then depth first) that matches. */
    private static View find(List<View> windows, Predicate<View> match) {
        for (View window : windows) {
            View found = find(window, match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> match) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getWidth() > 0 && view.getHeight() > 0 && match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * As a user's finger: first a swipe brings the view into the window through its scrolling parents,
     * then a touch down and up at the centre of its part in sight, given to its window; a text field
     * tapped takes the focus. False when no scroll brings it into sight.
     */
    private static boolean tap(View view) {
        Rect shown = inSight(view);
        if (shown == null) {
            return false;
        }
        View root = view.getRootView();
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (view instanceof EditText) {
            view.requestFocus();
        }
        return true;
    }

    /**
     * A swipe brings the view into the window through its scrolling parents; its part in sight then,
     * or null when no scroll brings it there.
     */
    private static Rect inSight(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = view.getRootView();
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight())) {
            return null;
        }
        return shown;
    }

    /**
     * allow or deny: a user's tap on the system's permission dialog. The permissions are granted or
     * denied through the shadow application, and the asking activity gets its result and comes back.
     */
    private String answerPermissions(boolean allow) {
        String[] names = permissions(permissionDialog);
        int[] results = new int[names.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        Intent request = permissionDialog;
        ActivityController<? extends Activity> asker = permissionAsker;
        permissionDialog = null;
        shadowOf(asker.get()).receiveResult(request, Activity.RESULT_OK, data);
        if (activities.peek() == asker && !asker.get().isFinishing()) {
            asker.resume();
        }
        return (allow ? "allowed " : "denied ") + String.join(", ", names);
    }

    private static String[] permissions(Intent dialog) {
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        return names == null ? new String[0] : names;
    }

    /** long:<text or @id/name>: a touch on the view held past the long-press timeout, then released. */
    private String longPress(Activity activity, List<View> windows, String what) throws Exception {
        View view = target(activity, windows, what);
        Rect shown = view == null ? null : inSight(view);
        if (shown == null) {
            return null;
        }
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(android.view.ViewConfiguration.getLongPressTimeout() + 200);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return "held " + describe(view);
    }

    private static String describe(View view) {
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " @id/" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // a generated id: no name
        }
        return view.getClass().getSimpleName() + id;
    }

    /** Runs the main looper, then gives background work a bounded time to post its results. */
    private void run() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        idle(RUN_MILLIS);
    }

    /** Runs the main looper for the given time, as the host does its part at each turn. */
    private void idle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host();
        }
    }

    /** Writes the resumed activity's window with the dialogs and popups shown over it. */
    private void write(Activity activity) throws Exception {
        File dir = new File("target/run");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        List<View> over = windows(activity);
        over.remove(decor);

        int width = Math.max(1, decor.getWidth()), height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        StringBuilder text = new StringBuilder("activity: " + activity.getClass().getName() + "\n");
        texts(decor, text);
        for (int i = over.size() - 1; i >= 0; i--) {
            View window = over.get(i);
            if (window.getWidth() > 0) {
                WindowManager.LayoutParams attrs = (WindowManager.LayoutParams) window.getLayoutParams();
                if ((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor((int) (attrs.dimAmount * 255) << 24);
                }
                canvas.save();
                canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            text.append(dialogOf(window)).append('\n');
            texts(window, text);
        }
        if (permissionDialog != null) {
            text.append("permission dialog: ").append(String.join(", ", permissions(permissionDialog))).append('\n');
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            text.append("toast: ").append(toastText(toast)).append('\n');
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), StandardCharsets.UTF_8.name())) {
            out.print(text);
        }
        System.out.print("[start] target/run/screen.png, target/run/screen.txt:\n" + text);
    }

    /** A toast's message: the texts of its view (the app may set them after makeText), else the text it was made with. */
    private static String toastText(Toast toast) {
        StringBuilder texts = new StringBuilder();
        Deque<View> views = new ArrayDeque<>();
        if (toast.getView() != null) {
            views.add(toast.getView());
        }
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append(texts.length() == 0 ? "" : " ").append(((TextView) view).getText());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts.length() > 0 ? texts.toString()
                : String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(shadowOf(toast), "text"));
    }

    private static String dialogOf(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView() == window) {
                return "dialog: " + dialog.getClass().getName();
            }
        }
        return "popup: " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle();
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
