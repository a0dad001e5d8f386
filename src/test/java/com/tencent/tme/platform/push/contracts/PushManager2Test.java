package com.tencent.tme.platform.push.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.tme.platform.push.impl.OemPushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.LazyKt;

/**
 * A phone maker's push reaching the push manager: a token is kept for its push type; a message is
 * decoded, kept or dropped by its target, and shown by the handler of its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class PushManager2Test {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static Intent oemPush(Context app, int event, String data) {
        return new Intent("third.party.push.to." + app.getPackageName())
                .putExtra("push.event", event)
                .putExtra("push.type", 1)
                .putExtra("push.data", data);
    }

    private static String message(int type, int target, String content) {
        String json = "{\"type\":" + type + ",\"target\":" + target + ",\"content\":\"" + content + "\"}";
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The app's context with a tracker that records nothing. */
    private static MusicContext freshContext(MusicApplication app) throws Exception {
        // Binding a token goes through the network layer, which takes its server from the local one.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        MusicContext context = FreshAppContext.music(app);
        ITracker tracker = (ITracker) Proxy.newProxyInstance(ITracker.class.getClassLoader(),
                new Class<?>[]{ITracker.class}, (proxy, method, args) -> null);
        ReflectionHelpers.setField(context, "tracker$delegate", LazyKt.lazyOf(tracker));
        return context;
    }

    @Test
    public void oemPushesAreKeptOrShownByTheirRules() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        MusicContext context = freshContext(app);
        PushManager2 push = context.getManager(PushManager2.class);
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // a token is kept under the push type that issued it
        assertTrue(push.handlePush(oemPush(app, 1, "token-1"), false));
        assertEquals("token-1", context.getManager(OemPushManager.class).getXiaomiToken());

        // target 2 and unknown targets are dropped; a type without a handler is not handled
        assertFalse(push.handlePush(oemPush(app, 2, message(1, 2, "dropped")), false));
        assertFalse(push.handlePush(oemPush(app, 2, message(7, 3, "no handler")), false));
        assertFalse(push.handlePush(oemPush(app, 9, message(1, 3, "unknown event")), false));
        assertEquals(0, notifications.size());

        // a message for everyone is shown in the push channel by the message handler
        assertTrue(push.handlePush(oemPush(app, 2, message(1, 3, "new songs")), false));
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("push", shown.get(0).getChannelId());
        assertEquals("new songs", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aMessageWithoutAHandlerDoesNotDropTheOthersOfTheSamePush() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        PushManager2 push = freshContext(app).getManager(PushManager2.class);

        // one push brings a message of a type nothing handles and then one for everyone
        assertTrue(PushManager2.handlePushDataFrom(push, Arrays.asList(
                new PushData("{\"type\":7,\"target\":3,\"content\":\"no handler\"}", PushFrom.WNS, false, false),
                new PushData("{\"type\":1,\"target\":3,\"content\":\"new songs\"}", PushFrom.WNS, false, false))));
        List<Notification> shown = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("new songs", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
