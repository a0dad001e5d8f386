package com.tencent.qqmusicrecognition.bussiness.listen_together.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.f.cyclone.builder.CycloneCurrent;
import com.f.cyclone.builder.CycloneEnvironment;
import com.media.cyclone.Cyclone;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessage;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


/** The chat list of a room loads the room's messages from the server, in order. */
@RunWith(RobolectricTestRunner.class)
public class ChatListViewModelTest {

    @Test
    public void requestDataLoadsTheRoomsMessages() throws Exception {
        signIn("20001");
        ChatListViewModel viewModel = new ChatListViewModel();
        viewModel.setRoomId("room1");

        viewModel.requestData();
        List<ChatMessage> list = awaitMessages(viewModel);

        assertEquals(3, list.size());
        assertEquals(MsgType.SysMsg, list.get(0).msgType);
        assertEquals("Play the next one", list.get(2).content);
        assertEquals("20001", list.get(2).fromUin);
        assertEquals("room1", list.get(2).roomId);
        assertEquals(list.get(2), viewModel.getChatListUseCase().lastChatMessage);
    }

    private static List<ChatMessage> awaitMessages(ChatListViewModel viewModel) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (viewModel.getChatListUseCase().getChatMessageList().getValue() == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return viewModel.getChatListUseCase().getChatMessageList().getValue();
    }

    private static void signIn(String uin) {
        Application app = RuntimeEnvironment.getApplication();
        Cyclone.setEnv(new CycloneEnvironment(app, 11, 100, "1.0.0", "test", "test-agent", false, true,
                app.getCacheDir().getPath() + "/", false, 1));
        Cyclone.setCurrent(new CycloneCurrent() {
            @Override
            public String uin() {
                return uin;
            }

            @Override
            public String uid() {
                return "";
            }

            @Override
            public Boolean forceUseIpv6() {
                return null;
            }
        });
        CommonParamPacker.getInstance().putParam("musicid", uin);
    }
}
