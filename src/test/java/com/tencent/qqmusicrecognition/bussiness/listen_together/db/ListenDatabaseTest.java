/*
 * Checks a page query of the listen database for the signed-in user. The uin is set before
 * ListenDatabase.get is called, a room and ten messages numbered 1 to 10 are stored, and
 * queryRoomMessageList("room1", 3, 5) must return numbers 3, 4 and 5. The work runs on a
 * single-thread executor, and the result is sorted, so the order it comes back in is not checked.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import static org.junit.Assert.assertEquals;

import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.ChatRoomInfoForTab;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The signed-in user's stored rooms and their messages. */
@RunWith(RobolectricTestRunner.class)
public class ListenDatabaseTest {

    @Test
    public void aPageOfStoredMessagesIsTheCountUpToItsBaseNumber() throws Exception {
        // The database belongs to the signed-in user, so the auth info and uin must be set before
        // it is obtained.
        OpenIdUserManager.setAuthInfo("wx-open-20001", "key-20001");
        OpenIdUserManager.setUin("20001");
        ListenDatabase db = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ListenDatabase.Companion.get(c));
        ChatRoomInfoForTab room = new ChatRoomInfoForTab();
        room.roomId = "room1";
        List<ChatMessage> stored = new ArrayList<>();
        // Numbers 1 to 10, each with its own timestamp that rises with the number.
        for (int no = 1; no <= 10; no++) {
            stored.add(new ChatMessage("room1", no, MsgType.UserMsg, "message " + no, "20002", 1700000000L + no));
        }

        // off the main thread, as the app's callers use it
        List<ChatMessage> queried = Executors.newSingleThreadExecutor().submit(() -> {
            db.insertOrUpdateRoomList(Collections.singletonList(room));
            db.onGetChatMessageList("room1", stored, null);
            // A count of 3 and a base of 5: of the messages numbered up to 5 (1 to 5), the page
            // holds the three highest, 3, 4 and 5.
            return db.queryRoomMessageList("room1", 3, 5);
        }).get(20, TimeUnit.SECONDS);
        List<Integer> page = new ArrayList<>();
        for (ChatMessage message : queried) {
            page.add(message.no);
        }
        // Sorted so that only which messages came back is checked, not their order.
        Collections.sort(page);

        assertEquals("[3, 4, 5]", page.toString());
    }
}
