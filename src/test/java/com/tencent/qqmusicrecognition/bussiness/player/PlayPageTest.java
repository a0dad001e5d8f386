/*
 * Drives the app in Robolectric against the local stub server. Most tests enter through
 * openPlayPage, which hands the song link to DispatcherActivity, polls with the clock-driven Await
 * until the PlayerActivity intent shows up, and builds that activity from the intent. From there,
 * page reads the pager's CompoundCellData cells. signIn sets the same user for both the test
 * network and OpenIdUserManager. favorites reads the stub server's stored favourites for a user,
 * so assertions check the server as well as the screen.
 */
package com.tencent.qqmusicrecognition.bussiness.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.bribetro.lyric.Lyric;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.tencent.blackkey.backend.frameworks.lyric.load.LyricType;
import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.bussiness.favorite.BtnFavoriteHelper;
import com.tencent.qqmusicrecognition.bussiness.login.LoginActivity;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.CompoundCellData;
import com.tencent.qqmusicrecognition.songinfo.SongInfoRepositoryExtKt;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

import stubs.server.LocalServer;

/**
 * The play page as the deep link opens it: the song loads and plays, the page shows it with its
 * lyrics; its favourite button and its next button act on the song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPageTest {

    /** Follows qqmusicrecognition://show/play?songId=[id] from the launch to the play page. */
    private static PlayerActivity openPlayPage(long songId) {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        // The data URI carries the song id the dispatcher reads, and setClass gives the intent the
        // same component as the activity built from it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusicrecognition://show/play?songId=" + songId))
                .setClass(app, DispatcherActivity.class);
        Robolectric.buildActivity(DispatcherActivity.class, link).setup();
        // A one-element array lets the lambda keep the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] page = new Intent[1];
        // Each poll takes one recorded start and drops intents for other activities. Once
        // PlayerActivity's intent is seen it stays in page[0], so the wait ends on that same
        // check.
        Await.untilOnClock("the play page", 20000, () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PlayerActivity.class.getName())) {
                page[0] = next;
            }
            return page[0] != null;
        });
        // Robolectric only records the start, so the activity is created here from that intent,
        // link data included, and driven through setup.
        return Robolectric.buildActivity(PlayerActivity.class, page[0]).setup().get();
    }

    /** Signed out again: the sign-in is kept in the app's preferences, which outlive a test. */
    @After
    public void signOut() {
        OpenIdUserManager.INSTANCE.setAuthInfo("", "");
    }

    /**
     * Returns the cell at index, or null while the adapter holds fewer cells. For example, index 1
     * with one cell loaded gives null, which lets Await conditions poll before the page is filled.
     */
    private static CompoundCellData page(PlayerActivity activity, int index) {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        List<CompoundCellData> pages = ((CleanAdapter) pager.getAdapter()).getData(CompoundCellData.class);
        return index < pages.size() ? pages.get(index) : null;
    }

    /**
     * Signs in on both sides: TestNetwork for the stub server's requests, and OpenIdUserManager
     * with credentials built from the uin ("20002" gives open-20002 and token-20002).
     */
    private static void signIn(String uin) {
        TestNetwork.signIn(uin);
        OpenIdUserManager.INSTANCE.setAuthInfo("open-" + uin, "token-" + uin);
    }

    @Test
    public void thePlayPageShowsThePlayingSongWithItsLyrics() {
        PlayerActivity activity = openPlayPage(1001);
        // The lyrics can arrive after the cell exists, so the cell is null-checked before its
        // lyrics are read.
        Await.untilOnClock("the song's lyrics", 20000, () -> page(activity, 0) != null && page(activity, 0).getLyrics() != null);

        // The controller's current song shows that the link loaded and played song 1001, not only
        // opened the page.
        assertEquals("Harbour Lights", PlaybackController.getCurrentSong().name());
        // The name view is awaited on its own, since cell data can be ready before the views are
        // found.
        Await.untilOnClock("the song's page", 20000, () -> activity.findViewById(R.id.tv_song_name) != null);
        assertEquals("Harbour Lights", ((TextView) activity.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals("Mira Vale", ((TextView) activity.findViewById(R.id.tv_artist_name)).getText().toString());
        Lyric lyric = page(activity, 0).getLyrics().get(LyricType.normal);
        assertNotNull(lyric);
        // Song 1001's normal lyric must come through with all three of its lines.
        assertEquals(3, lyric.size());
    }

    @Test
    public void aSongTheServerDoesNotKnowEndsInTheNotFoundMessage() {
        Application app = RuntimeEnvironment.getApplication();
        InitHelp.setPrivacyAccepted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmusicrecognition://show/play?songId=7070"))
                .setClass(app, DispatcherActivity.class);
        Robolectric.buildActivity(DispatcherActivity.class, link).setup();
        // The toast is the sign that the lookup ended, so it is awaited before anything is
        // checked.
        Await.untilOnClock("the message", 20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.song_not_exist), ShadowToast.getTextOfLatestToast());
        Intent next;
        // Drains every recorded start and checks each one, so no PlayerActivity start may be among
        // them; the loop ends when the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(PlayerActivity.class.getName()));
        }
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesTheSongOnTheServer() {
        PlayerActivity activity = openPlayPage(1001);
        Await.untilOnClock("the song's page", 20000, () -> page(activity, 0) != null);
        // The sign-in comes after the page loads, so the toggle runs for user 20002.
        signIn("20002");
        PlayerViewModel vm = PlayerFragment.Companion.vmOf(fragment(activity));
        // JsonPrimitive compares by value, so contains finds 1001 in the server's array however
        // the number was stored.
        JsonPrimitive song = new JsonPrimitive(1001L);

        // The first switch on a fresh user adds the song; the cell's isFav turns true once the
        // change is applied.
        vm.switchFavorite(activity, page(activity, 0), 0);
        Await.untilOnClock("the song added", 20000, () -> page(activity, 0).isFav());
        assertTrue(favorites("20002").contains(song));

        // The same call with the now-favourite cell removes the song again.
        vm.switchFavorite(activity, page(activity, 0), 0);
        Await.untilOnClock("the song removed", 20000, () -> !page(activity, 0).isFav());
        assertFalse(favorites("20002").contains(song));
    }

    @Test
    public void theFavouriteButtonHelperTogglesTheSongAndShowsItsState() {
        PlayerActivity activity = openPlayPage(1001);
        signIn("20002");
        // The helper gets a detached ImageView, so the selected state seen here comes from the
        // helper alone.
        ImageView button = new ImageView(activity);
        BtnFavoriteHelper helper = new BtnFavoriteHelper(button);
        helper.setSongInfo(PlaybackController.getCurrentSong(), 6);
        // The state lookup has to settle on not favourite before the first click, so the click
        // starts from a known state.
        Await.untilOnClock("the song's state", 20000, () -> !button.isSelected() && !helper.isFavorite());

        button.performClick();
        // The server's list is awaited first, and the button's selection is checked after it.
        Await.untilOnClock("the song added", 20000, () -> favorites("20002").contains(new JsonPrimitive(1001L)));
        assertTrue(button.isSelected());

        button.performClick();
        Await.untilOnClock("the song removed", 20000, () -> !favorites("20002").contains(new JsonPrimitive(1001L)));
        // The button is awaited on its own, as its state can follow the server's change later.
        Await.untilOnClock("the button", 20000, () -> !button.isSelected());
    }

    @Test
    public void aFailedLookupShowsTheSongAsNotFavourite() {
        PlayerActivity activity = openPlayPage(1001);
        signIn("20002");
        ImageView button = new ImageView(activity);
        // The port is kept so the server comes back on the same base URL.
        int port = URI.create(LocalServer.baseUrl()).getPort();
        // With the server stopped, the helper's favourite lookup cannot succeed.
        LocalServer.stop();
        try {
            new BtnFavoriteHelper(button).setSongInfo(PlaybackController.getCurrentSong(), 6);
            Await.untilOnClock("the failed lookup", 20000, () -> !button.isSelected());
        } finally {
            // The restart is in finally, so later tests get the server back even if the wait times
            // out.
            LocalServer.start(port);
        }
    }

    @Test
    public void signedOutTheFavouriteButtonOpensTheLogin() {
        PlayerActivity activity = openPlayPage(1001);
        Await.untilOnClock("the song's page", 20000, () -> page(activity, 0) != null);
        // After signOut no user is stored, so the favourite tap has to ask for a login.
        activity.findViewById(R.id.iv_is_favorite).performClick();
        // The start is read right after the click with no wait, so the login has to be started
        // during the click itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nextAtTheListsEndGoesBackToItsFirstSong() {
        // The link opens the player once before the play list is replaced.
        openPlayPage(1001);
        List<SongInfo> songs = SongInfoRepositoryExtKt.songIdListToSongInfoList(List.of(1001L, 1002L));
        // The list of 1001 and 1002 starts at index 1, its last song.
        PlaybackController.setPlayList(songs, 1, true);
        Await.untilOnClock("the list's last song", 20000, () -> PlaybackController.getCurrentIndex() == 1);
        // A fresh PlayerActivity from a plain intent shows whatever the controller is playing,
        // here the list just set.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // The pager has to be on the second cell before next is tapped, or the wrap to index 0
        // could not be seen.
        Await.untilOnClock("the last song's page", 20000, () -> page(activity, 1) != null && pager.getCurrentItem() == 1);

        activity.findViewById(R.id.iv_next_song).performClick();
        Await.untilOnClock("the first song again", 20000, () -> PlaybackController.getCurrentIndex() == 0);
        // The pager follows the controller back to the first cell.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theMoreButtonOpensTheSongsMoreSheet() {
        PlayerActivity activity = openPlayPage(1001);
        Await.untilOnClock("the song's page", 20000, () -> page(activity, 0) != null);
        activity.findViewById(R.id.iv_more).performClick();
        // Running the main looper lets the click's posted work show the sheet.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActionSheet && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The views are measured 1080 wide and at most 1920 high, then laid out. Without a layout
        // pass the sheet's list has no bound children, and the text search would find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        // The text has to appear somewhere in the sheet's view tree.
        assertTrue(shows(root, "投诉"));
    }

    /** The share sheet's WeChat cell hands the song's page to WeChat (a phone with WeChat on it). */
    @Test
    public void theShareButtonsSheetHandsTheSongToWeChat() {
        PlayerActivity activity = openPlayPage(1001);
        Await.untilOnClock("the song's page", 20000, () -> page(activity, 0) != null);
        // Both storage permissions are granted before the share starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Registering the WeChat package makes the app see WeChat as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        activity.findViewById(R.id.iv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActionSheet && dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        ((View) find(root, "微信好友").getParent()).performClick();

        Intent[] sent = new Intent[1];
        // Each poll takes one recorded start and keeps it only if it targets the com.tencent.mm
        // package.
        Await.untilOnClock("the share sent to WeChat", 20000, () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                sent[0] = next;
            }
            return sent[0] != null;
        });
        assertEquals("Harbour Lights", sent[0].getStringExtra("_wxobject_title"));
        // A default of -1 tells a missing extra apart from the expected scene value 0.
        assertEquals(0, sent[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertTrue(sent[0].getStringExtra("_wxwebpageobject_webpageUrl").contains("songid=1001"));
    }

    /**
     * Depth-first in child order. Returns the first TextView whose text equals the string exactly,
     * or null if none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same walk as find, but it only reports whether a match exists, and it does not check
     * whether the match is visible.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PlayerFragment fragment(PlayerActivity activity) {
        // The fragment is found by the layout_root container it sits in.
        return (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_root);
    }

    private static JsonArray favorites(String uin) {
        // Reads the user's array from the stub server's "favorites" state, keyed by uin.
        return LocalServer.store().state("favorites").getAsJsonArray(uin);
    }
}
