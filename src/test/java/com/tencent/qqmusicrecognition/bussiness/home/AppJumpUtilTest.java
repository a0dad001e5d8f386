/*
 * A single test of AppJumpUtil.jump with a room-message link. The link must start HomeActivity on
 * tab 1 and post a sticky ChatRoomEntry that carries the room id. The same link with an empty
 * roomId must start nothing and post nothing. setUp resets the app context and clears sticky
 * events, since EventBus.getDefault is process-wide.
 */
package com.tencent.qqmusicrecognition.bussiness.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.events.ChatRoomEntry;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/**
 * The app's links to a chat room: the rooms tab opens, and the room to enter is posted (sticky) to
 * the page that will open it; a link without its room id does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class AppJumpUtilTest {

    @Before
    public void freshProcess() throws Exception {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        FreshAppContext.music(app);
        // Sticky events stay in the default bus across tests and would satisfy the getStickyEvent
        // checks below.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void roomMessageLinkOpensTheRoomsTabAndPostsTheRoom() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, because an AppCompatActivity requires an AppCompat theme
        // when it is created.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity home = controller.setup().get();

        // The link is passed percent-encoded, and its roomId of 42 must reach the posted entry.
        AppJumpUtil.jump(home, "qqmusicrecognition%3A%2F%2Fshow%2Froom%2Fmsg%3FroomId%3D42");
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes and returns the oldest started intent, or null if there
        // is none.
        Intent tab = shadowOf(app).getNextStartedActivity();
        assertNotNull(tab);
        assertEquals(HomeActivity.class.getName(), tab.getComponent().getClassName());
        // The default of -1 makes a missing tab extra fail the check instead of passing as 0.
        assertEquals(1, tab.getIntExtra(HomeActivity.KEY_TAB, -1));
        ChatRoomEntry entry = EventBus.getDefault().getStickyEvent(ChatRoomEntry.class);
        assertNotNull(entry);
        assertEquals("42", entry.roomId);

        // Clearing first means a null sticky event below shows that the second link posted
        // nothing.
        EventBus.getDefault().removeAllStickyEvents();
        AppJumpUtil.jump(home, "qqmusicrecognition://show/room/msg?roomId=");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(EventBus.getDefault().getStickyEvent(ChatRoomEntry.class));
    }
}
