/*
 * Drives the home screen's rooms tab under Robolectric against the local stub server, with user
 * 20001 signed in and HomeActivity opened on tab index 1 before each test. Each test polls with
 * Await.until until server-driven lists fill, then taps views and checks both the shown texts and
 * the server's stored state read through LocalServer.store(). The helpers at the end walk the
 * whole view tree to find a view by text or by class, click the RecyclerView row that holds a
 * text, and build the page a tap started as a FragmentHostActivity. Teardown unregisters the
 * network receiver, stops Koin and resets the server store, so each test starts from the same
 * data.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.backend.frameworks.login.LoginCallable;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginMapper;
import com.tencent.blackkey.backend.frameworks.login.LoginNextHandler;
import com.tencent.blackkey.backend.frameworks.login.UserSp;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.backend.frameworks.network.PlatformCycloneInitiator;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.di.AppModulesKt;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.router.FragmentHostActivity;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The rooms tab as a signed-in user uses it: the rooms list, a room's page, and its chat. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTabTest {
    /**
     * Kept beside the activity so a test can pause and resume home while another page is in front.
     */
    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /**
     * The fresh app context comes first because signIn reads AppContext.Companion.get() and its
     * login manager and user database. The network layer, Koin modules and connected state are all
     * set up before the sign-in and before the activity is built.
     */
    @Before
    public void signedInOnTheRoomsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshAppContext.music((MusicApplication) app);
        new PlatformCycloneInitiator().init(app, null);
        GlobalContext.INSTANCE.register(KoinApplication.init().modules(AppModulesKt.getAppModule()));
        TestNetwork.setConnected(true);
        signIn("20001");
        // Tab index 1 is the rooms tab this class tests; setup() takes the activity through
        // create, start and resume and makes it visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.KEY_TAB, 1);
        homeController = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = homeController.get();
    }

    /** The user signs in as the start's login does (the last user, checked by the login server). */
    public static void signIn(String uin) throws Exception {
        AppContext context = AppContext.Companion.get();
        LoginManager manager = context.getManager(LoginManager.class);
        // The user row is inserted and the login call is made off the test's thread. get waits at
        // most 20 seconds, so a login that hangs fails the setup with a TimeoutException instead
        // of blocking forever.
        User logged = Executors.newSingleThreadExecutor().submit(() -> {
            // The account data is derived from the uin: for "20001" the open id is "wx-open-20001"
            // and the refresh token is "refresh-20001". setLastUin marks this user as the last
            // one, which is the user the login call picks up.
            User user = new User(uin, LoginType.WX);
            user.setOpenId("wx-open-" + uin);
            user.setRefreshToken("refresh-" + uin);
            context.getUserDatabase().getUserDao().insert(user);
            new UserSp(context).setLastUin(uin);
            return new LoginMapper(manager).apply(new LoginCallable(manager).call());
        }).get(20, TimeUnit.SECONDS);
        // The mapped user is handed to the next handler on the calling thread, which finishes the
        // sign-in in the login manager.
        new LoginNextHandler(manager).accept(logged, null);
        // The open-id account takes the open id and music key that the login manager now holds,
        // along with the uin, so requests from that side are signed as the same user.
        OpenIdUserManager.setAuthInfo(manager.user.openId, manager.user.musicKey);
        OpenIdUserManager.setUin(uin);
    }

    @After
    public void tearDown() {
        // Without these three steps, the receiver, the Koin context and the server edits would
        // carry over into the next test.
        NetworkStatusManager.observer().unregisterReceiver(RuntimeEnvironment.getApplication());
        GlobalContext.INSTANCE.stop();
        LocalServer.store().reset();
    }

    @Test
    public void enteringARoomShowsItsSongsMembersAndChatPlaysItsSongAndSendsAMessage() {
        // The list is filled from the server, so the test waits for it; find matches only shown
        // text views.
        Await.until("the rooms", 20000, () -> find(home.getWindow().getDecorView(), "Night Owls") != null);
        assertTrue("the official room is listed too", find(home.getWindow().getDecorView(), "Morning Radio") != null);

        clickRow(find(home.getWindow().getDecorView(), "Night Owls"));
        // The findViewById null check must come first because items casts the view and calls
        // getAdapter on it. The stub data gives 2 songs, 2 members and 3 chat messages.
        Await.until("the room's page", 20000, () -> home.findViewById(R.id.rv_song_list) != null
                && items(R.id.rv_song_list) == 2 && items(R.id.rv_user_list) == 2 && items(R.id.rv_chat_list) == 3);
        assertTrue(find(home.findViewById(R.id.rv_song_list), "Harbour Lights") != null);
        assertTrue(find(home.findViewById(R.id.rv_chat_list), "Hi there") != null);
        // the room's play began with its first request: its first song plays
        Await.until("the room's song playing", 20000, () -> {
            // Song id 1001 at the head of the play list shows that the room's first song was
            // handed to playback.
            PlaybackController.PlayListData data = PlaybackController.INSTANCE.getPlayListData();
            return !data.getSongs().isEmpty() && data.getSongs().get(0).id() == 1001;
        });

        // The chat input is located by its class inside the chat container, not by an id.
        EditText input = (EditText) find(home.findViewById(R.id.fl_chat_container), EditText.class);
        input.setText("hello room");
        home.findViewById(R.id.btn_send).performClick();
        // 4 is the 3 loaded messages plus the one just sent.
        Await.until("the sent message", 20000, () -> items(R.id.rv_chat_list) == 4
                && find(home.findViewById(R.id.rv_chat_list), "hello room") != null);
        // each row shows its own message alone, also the rows bound again for the new one (the list
        // shows two or three rows: at its top and at its end, each message shows)
        RecyclerView chat = home.findViewById(R.id.rv_chat_list);
        String[] messages = {"joined the room", "Hi there", "Play the next one", "hello room"};
        List<String> seen = new ArrayList<>();
        // Position 0 brings the top of the list on screen and position 3 brings its end. Waiting
        // until no layout is requested makes sure the children read afterwards are the rebound
        // rows.
        for (int position : new int[] {0, 3}) {
            chat.scrollToPosition(position);
            Await.until("the chat's rows", 20000, () -> !chat.isLayoutRequested());
            for (int row = 0; row < chat.getChildCount(); row++) {
                List<String> shown = new ArrayList<>();
                for (String message : messages) {
                    if (find(chat.getChildAt(row), message) != null) {
                        shown.add(message);
                    }
                }
                // A row matching two of the messages, or none of them, fails here.
                assertEquals("one message a row: " + shown, 1, shown.size());
                seen.addAll(shown);
            }
        }
        // Across both scroll positions, every one of the four messages must have appeared in some
        // row.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(messages)));

        // the server keeps it: another member's chat loads it
        ChatListViewModel other = new ChatListViewModel();
        other.setRoomId("room1");
        other.requestData();
        Await.until("the room's messages", 20000, () -> other.getChatListUseCase().getChatMessageList().getValue() != null);
        List<ChatMessage> list = other.getChatListUseCase().getChatMessageList().getValue();
        ChatMessage last = list.get(list.size() - 1);
        assertEquals("hello room", last.content);
        assertEquals("20001", last.fromUin);
    }

    @Test
    public void aWrongInviteCodeShowsTheServersMessageAndARightOneEntersTheRoom() {
        Await.until("the rooms", 20000, () -> find(home.getWindow().getDecorView(), "Night Owls") != null);
        ((EditText) home.findViewById(R.id.edt_room_id)).setText("NOPE42");
        home.findViewById(R.id.btn_enter_room).performClick();
        // The toast must match the server's message for the code NOPE42 exactly; polling covers
        // the request's round trip.
        Await.until("the code's message", 20000, () -> "邀请码NOPE42不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No room page was opened, so the song list view is absent.
        assertNull(home.findViewById(R.id.rv_song_list));

        // the code of a room the user is not in yet: the user joins it and its page opens
        ((EditText) home.findViewById(R.id.edt_room_id)).setText("SUN777");
        home.findViewById(R.id.btn_enter_room).performClick();
        // SUN777 leads to the room Morning Radio, whose song list has a single entry; the title
        // check below confirms which room opened.
        Await.until("the room's page", 20000, () -> home.findViewById(R.id.rv_song_list) != null && items(R.id.rv_song_list) == 1);
        assertEquals("Morning Radio", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void renamingTheRoomInItsSettingsShowsTheNewNameAndKeepsItOnTheServer() {
        // This opens the room page and then its settings; startedPage consumes the intent that the
        // settings tap recorded.
        Activity settings = nightOwlsSettings();
        settings.findViewById(R.id.rl_setting_name).performClick();
        Activity rename = startedPage();
        ((EditText) rename.findViewById(R.id.et_room_name)).setText("Late Owls");
        rename.findViewById(R.id.btn_confirm).performClick();

        // The rename page must finish before the room's title shows the new name.
        Await.until("the new name in the room", 20000, () -> rename.isFinishing()
                && "Late Owls".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("Late Owls", ((TextView) settings.findViewById(R.id.tv_setting_name)).getText().toString());
        // room1 is the first room in the server's state, which is Night Owls in the stub data.
        assertEquals("Late Owls", room1().get("name").getAsString());
    }

    @Test
    public void aSkinPickedInTheSettingsBecomesTheRoomsPictureOnTheServer() {
        Activity settings = nightOwlsSettings();
        settings.findViewById(R.id.rl_setting_skin).performClick();
        Activity skins = startedPage();
        RecyclerView list = skins.findViewById(R.id.rv_skin);
        // Both counts must reach 3 (adapter items and laid-out children) before getChildAt(1) can
        // pick the second skin.
        Await.until("the skins", 20000, () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        skins.findViewById(R.id.btn_confirm).performClick();
        // Only the server's stored picture is checked; its value must end with the album cover
        // path of the chosen skin.
        Await.until("the room's picture on the server", 20000, () -> skins.isFinishing()
                && room1().has("roomPic") && room1().get("roomPic").getAsString().endsWith("/cover/album402"));
    }

    @Test
    public void aFavouritePickedOnTheAddPageJoinsTheRoomsSongs() {
        Await.until("the rooms", 20000, () -> find(home.getWindow().getDecorView(), "Night Owls") != null);
        clickRow(find(home.getWindow().getDecorView(), "Night Owls"));
        Await.until("the room's page", 20000, () -> home.findViewById(R.id.btn_add) != null && items(R.id.rv_song_list) == 2);
        // The add control is found by its text, searching from the root of the button's window.
        find(home.findViewById(R.id.btn_add).getRootView(), "添加").performClick();
        // Home is paused while the add page is in front and resumed after that page closes, as
        // Android does when one activity covers another.
        homeController.pause();
        Activity add = startedPage();
        View page = add.getWindow().getDecorView();
        Await.until("the favourites", 20000, () -> find(page, "Paper Kites") != null);
        clickRow(find(page, "Paper Kites"));
        // Waits for the text the add page shows once exactly one song is picked.
        Await.until("the pick", 20000, () -> find(page, "已选1首") != null);

        // typing a name shows the songs found, each with its check box
        ((EditText) add.findViewById(R.id.et_search)).setText("kite");
        Await.until("the search", 20000, () -> find(add.findViewById(R.id.rv_search_result), "Paper Kites") != null);
        // Each search result row carries a CheckBox; clearing the search afterwards returns to the
        // favourites list.
        assertTrue(find(add.findViewById(R.id.rv_search_result), android.widget.CheckBox.class) != null);
        ((EditText) add.findViewById(R.id.et_search)).setText("");

        // The confirm control must show its label before it is tapped.
        assertTrue(find(add.findViewById(R.id.layout_add_confirm), "确定") != null);
        add.findViewById(R.id.layout_add_confirm).performClick();
        Await.until("the page closed", 20000, add::isFinishing);
        homeController.resume();
        // 3 is the room's 2 songs plus the picked one.
        Await.until("the room's new song", 20000, () -> items(R.id.rv_song_list) == 3);
        ((RecyclerView) home.findViewById(R.id.rv_song_list)).scrollToPosition(2);
        // After scrolling to position 2, the new row is laid out and its title becomes findable.
        Await.until("the new song's row", 20000, () -> find(home.findViewById(R.id.rv_song_list), "Paper Kites") != null);
    }

    /** The settings of the room Night Owls, opened from its page's name. */
    private Activity nightOwlsSettings() {
        Await.until("the rooms", 20000, () -> find(home.getWindow().getDecorView(), "Night Owls") != null);
        clickRow(find(home.getWindow().getDecorView(), "Night Owls"));
        Await.until("the room's page", 20000, () -> home.findViewById(R.id.tv_title) != null && items(R.id.rv_song_list) == 2);
        // Tapping the room's title records the intent for its settings page, which startedPage
        // then builds.
        home.findViewById(R.id.tv_title).performClick();
        return startedPage();
    }

    /**
     * Reads the first entry of the "rooms" array in the server's "listen" state, as held at the
     * moment of the call, so repeated calls inside a poll see new writes.
     */
    private static com.google.gson.JsonObject room1() {
        return LocalServer.store().state("listen").getAsJsonArray("rooms").get(0).getAsJsonObject();
    }

    /** The page the last tap started, created and shown. */
    private Activity startedPage() {
        // getNextStartedActivity removes the recorded intent from the queue, so call this once per
        // tap.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is always built as a FragmentHostActivity, whatever component it names.
        return Robolectric.buildActivity(FragmentHostActivity.class, next).setup().get();
    }

    /**
     * Throws if the list view is absent or has no adapter, so the waits check findViewById first.
     */
    private int items(int list) {
        return ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * Climbs from the text view to the RecyclerView's direct child, which is the row that handles
     * the click. The text must sit inside a RecyclerView row.
     */
    private static void clickRow(View text) {
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The first shown view under [root] whose text contains [text]. */
    static View find(View root, String text) {
        // Pre-order search that matches on contains, so "Night Owls" also matches any longer text
        // that includes it; hidden views are skipped.
        for (View v : all(root)) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Unlike the text search, this match ignores visibility.
     */
    static View find(View root, Class<?> cls) {
        for (View v : all(root)) {
            if (cls.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * A null root gives an empty list, so both finds return null when a container is absent. The
     * root comes first, then each child's subtree in order.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        if (root == null) {
            return out;
        }
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
