/*
 * One test: signed in as 20001, a ChatListViewModel set to room1 loads its messages asynchronously
 * through requestData. awaitMessages polls until the use case's LiveData holds a list. There must
 * be three messages, the first a system message and the last from 20001 in room1. The last must
 * also equal the use case's lastChatMessage.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import static org.junit.Assert.assertEquals;

import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chat list of a room loads the room's messages from the server, in order. */
@RunWith(RobolectricTestRunner.class)
public class ChatListViewModelTest {

    @Test
    public void requestDataLoadsTheRoomsMessages() throws Exception {
        TestNetwork.signIn("20001");
        ChatListViewModel viewModel = new ChatListViewModel();
        viewModel.setRoomId("room1");

        viewModel.requestData();
        List<ChatMessage> list = awaitMessages(viewModel);

        assertEquals(3, list.size());
        assertEquals(MsgType.SysMsg, list.get(0).msgType);
        assertEquals("Play the next one", list.get(2).content);
        assertEquals("20001", list.get(2).fromUin);
        assertEquals("room1", list.get(2).roomId);
        // The use case must record the newest loaded message as its last one.
        assertEquals(list.get(2), viewModel.getChatListUseCase().lastChatMessage);
    }

    private static List<ChatMessage> awaitMessages(ChatListViewModel viewModel) throws InterruptedException {
        // The wait ends on any non-null list, so an empty result would pass it and fail the size
        // check instead.
        Await.until("the messages", 20000, () -> viewModel.getChatListUseCase().getChatMessageList().getValue() != null);
        return viewModel.getChatListUseCase().getChatMessageList().getValue();
    }
}
