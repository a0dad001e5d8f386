// Part of the local replacement of the app's servers (test code, not the app's): the rooms where
// people listen together and chat (data/listen.json seeds each room with its members and messages;
// sent messages are kept in the server's state).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class ListenHandlers {
    static final String MODULE = "MusicRecognition.tangoListenWithyou.ListenImpl";
    /** The message types by the number the client sends, as the client names them. */
    private static final String[] MSG_TYPES = {"UserMsg", "SysMsg"};

    private ListenHandlers() {
    }

    public static void register() {
        LocalServer.register(MODULE + ".GetRoomMsgList", ListenHandlers::roomMsgList);
        LocalServer.register(MODULE + ".UploadRoomMsg", ListenHandlers::uploadRoomMsg);
    }

    /** The room's messages numbered from "msgId" on (all when it is missing), oldest first. */
    static JsonElement roomMsgList(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        long from = call.number("msgId", 0);
        JsonArray list = new JsonArray();
        synchronized (call.store) {
            for (JsonElement msg : room.getAsJsonArray("messages")) {
                if (msg.getAsJsonObject().get("no").getAsLong() >= from) {
                    list.add(msg.deepCopy());
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** Appends the caller's message to the room with the next number and answers its number and time. */
    static JsonElement uploadRoomMsg(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        String content = call.string("content");
        long type = call.number("type", 0);
        if (content.trim().isEmpty() || type < 0 || type >= MSG_TYPES.length) {
            throw new ModuleCall.Failure(1000, "bad message");
        }
        JsonObject msg = new JsonObject();
        synchronized (call.store) {
            JsonArray messages = room.getAsJsonArray("messages");
            long no = messages.size() == 0 ? 1
                    : messages.get(messages.size() - 1).getAsJsonObject().get("no").getAsLong() + 1;
            msg.addProperty("no", no);
            msg.addProperty("msgType", MSG_TYPES[(int) type]);
            msg.addProperty("content", content);
            msg.addProperty("fromUin", call.uin());
            msg.addProperty("sendTime", System.currentTimeMillis() / 1000);
            messages.add(msg);
        }
        JsonObject data = new JsonObject();
        data.addProperty("no", msg.get("no").getAsLong());
        data.addProperty("timestamp", msg.get("sendTime").getAsLong());
        return data;
    }

    /** The room named by "roomId" when the caller is one of its members; else the entry fails with 1000. */
    private static JsonObject room(ModuleCall call) throws ModuleCall.Failure {
        String roomId = call.string("roomId");
        String uin = call.uin();
        for (JsonElement e : call.store.state("listen").getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("roomId").getAsString().equals(roomId)) {
                for (JsonElement member : room.getAsJsonArray("members")) {
                    if (member.getAsString().equals(uin)) {
                        return room;
                    }
                }
            }
        }
        throw new ModuleCall.Failure(1000, "no room " + roomId + " for " + uin);
    }
}
