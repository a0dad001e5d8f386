// Part of the local replacement of the app's servers (test code, not the app's): the rooms where
// people listen together and chat (data/listen.json seeds each room with its members, songs, invite
// code and messages; sent messages, added songs, names, joins and members online are kept in the
// server's state). An official room is open to every user; entering it makes the user a member.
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
        LocalServer.register(MODULE + ".GetRoomList", ListenHandlers::roomList);
        LocalServer.register(MODULE + ".GetInitRoomInfoByRoomId", ListenHandlers::roomInfo);
        LocalServer.register(MODULE + ".GetRoomSongList", ListenHandlers::roomSongList);
        LocalServer.register(MODULE + ".OperRoomSong", ListenHandlers::operRoomSong);
        LocalServer.register(MODULE + ".OperRoomSet", ListenHandlers::operRoomSet);
        LocalServer.register(MODULE + ".GetRoomInviteCode", ListenHandlers::inviteCode);
        LocalServer.register(MODULE + ".JoinRoomByInviteCode", ListenHandlers::joinByInviteCode);
        LocalServer.register(MODULE + ".GetPersonInfo", ListenHandlers::personInfo);
        LocalServer.register(MODULE + ".CreateRoom", ListenHandlers::createRoom);
        LocalServer.register(MODULE + ".GetRoomSkinList", ListenHandlers::skinList);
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
            if (room.get("roomId").getAsString().equals(roomId) && (isMember(room, uin) || isOfficial(room))) {
                return room;
            }
        }
        throw new ModuleCall.Failure(1000, "no room " + roomId + " for " + uin);
    }

    private static boolean isMember(JsonObject room, String uin) {
        return contains(room.getAsJsonArray("members"), uin);
    }

    private static boolean isOfficial(JsonObject room) {
        return room.has("official") && room.get("official").getAsBoolean();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The caller's rooms and the official ones, as the tab lists them. */
    static JsonElement roomList(ModuleCall call) {
        String uin = call.uin();
        JsonArray list = new JsonArray();
        synchronized (call.store) {
            for (JsonElement e : call.store.state("listen").getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (isMember(room, uin) || isOfficial(room)) {
                    list.add(summary(room));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The room's info; "online" 1 enters it: a signed-in caller becomes a member and is online in it. */
    static JsonElement roomInfo(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        JsonObject data = new JsonObject();
        synchronized (call.store) {
            String uin = call.uin();
            if (call.number("online", 0) == 1 && !"0".equals(uin)) {
                if (!isMember(room, uin)) {
                    room.getAsJsonArray("members").add(uin);
                }
                if (!contains(room.getAsJsonArray("online"), uin)) {
                    room.getAsJsonArray("online").add(uin);
                }
            }
            data.add("info", summary(room));
        }
        return data;
    }

    /** What the client reads of a room: members as persons, the newest message, who is online. */
    private static JsonObject summary(JsonObject room) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"roomId", "name", "type", "online"}) {
            info.add(key, room.get(key).deepCopy());
        }
        JsonArray persons = new JsonArray();
        for (JsonElement member : room.getAsJsonArray("members")) {
            JsonObject person = new JsonObject();
            person.addProperty("id", member.getAsString());
            person.addProperty("status", "NORMAL");
            persons.add(person);
        }
        info.add("persons", persons);
        JsonArray messages = room.getAsJsonArray("messages");
        if (messages.size() > 0) {
            info.add("latestMessage", messages.get(messages.size() - 1).deepCopy());
        }
        return info;
    }

    /**
     * The room's songs, the song the play started from and how long ago it started (the clock
     * starts at the first ask), and the gap between songs.
     */
    static JsonElement roomSongList(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        JsonObject data = new JsonObject();
        synchronized (call.store) {
            long now = System.currentTimeMillis();
            if (room.get("startTime").getAsLong() == 0) {
                room.addProperty("startTime", now);
            }
            JsonArray songs = room.getAsJsonArray("songs");
            data.add("songList", songs.deepCopy());
            if (songs.size() > 0) {
                data.add("baseSong", songs.get(0).deepCopy());
            }
            data.addProperty("elapsedTime", now - room.get("startTime").getAsLong());
            data.addProperty("songGap", room.get("songGap").getAsLong());
        }
        return data;
    }

    /** cmd 2 adds the songs to the room's list, the caller as their creator; other commands fail. */
    static JsonElement operRoomSong(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        if (call.number("cmd", 0) != 2) {
            throw new ModuleCall.Failure(1001, "unsupported song command");
        }
        JsonElement list = call.param.get("songList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new ModuleCall.Failure(1001, "no songs");
        }
        synchronized (call.store) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject song = new JsonObject();
                song.addProperty("songId", e.getAsJsonObject().get("songId").getAsLong());
                song.addProperty("creator", Long.parseLong(call.uin()));
                song.addProperty("poolId", 1);
                room.getAsJsonArray("songs").add(song);
            }
        }
        return new JsonObject();
    }

    /** rs 1 renames the room (a blank name fails with its message), rs 2 sets its picture. */
    static JsonElement operRoomSet(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        long rs = call.number("rs", 0);
        synchronized (call.store) {
            if (rs == 1) {
                String name = call.string("roomName", "").trim();
                if (name.isEmpty()) {
                    throw failure(1005, "房间名不能为空");
                }
                room.addProperty("name", name);
            } else if (rs == 2) {
                room.addProperty("roomPic", call.string("roomPic", ""));
            } else {
                throw new ModuleCall.Failure(1001, "unsupported setting");
            }
        }
        return new JsonObject();
    }

    /** The skins (data/listen.json's "skins", pictures the server serves) and the room's own, "roomPic". */
    static JsonElement skinList(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        JsonObject data = new JsonObject();
        synchronized (call.store) {
            data.add("list", call.store.state("listen").getAsJsonArray("skins").deepCopy());
            data.addProperty("roomPic", room.has("roomPic") ? room.get("roomPic").getAsString() : "");
        }
        return data;
    }

    static JsonElement inviteCode(ModuleCall call) throws ModuleCall.Failure {
        JsonObject room = room(call);
        JsonObject data = new JsonObject();
        data.add("inviteCode", room.get("inviteCode").deepCopy());
        return data;
    }

    /** The room whose invite code was given: the caller joins it; an unknown code fails with 1010 and its message. */
    static JsonElement joinByInviteCode(ModuleCall call) throws ModuleCall.Failure {
        String code = call.string("inviteCode").trim();
        String uin = call.uin();
        synchronized (call.store) {
            for (JsonElement e : call.store.state("listen").getAsJsonArray("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (room.get("inviteCode").getAsString().equalsIgnoreCase(code)) {
                    if (!isMember(room, uin)) {
                        room.getAsJsonArray("members").add(uin);
                    }
                    JsonObject data = new JsonObject();
                    data.add("roomId", room.get("roomId").deepCopy());
                    return data;
                }
            }
        }
        throw failure(1010, "邀请码" + code + "不存在");
    }

    /** The profiles of the users "ids" names, from the login server's users. */
    static JsonElement personInfo(ModuleCall call) {
        JsonArray list = new JsonArray();
        JsonElement ids = call.param.get("ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                for (JsonElement e : call.store.catalogue("login").getAsJsonObject().getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (user.get("uin").getAsString().equals(id.getAsString())) {
                        JsonObject person = new JsonObject();
                        person.add("musicId", user.get("uin"));
                        person.add("nickName", user.get("name"));
                        person.add("avatar", user.get("avatar"));
                        person.add("gender", user.get("gender"));
                        person.add("birthday", user.get("birth"));
                        list.add(person);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A new room of the given type with the caller in it, a fresh id and invite code, and no songs. */
    static JsonElement createRoom(ModuleCall call) throws ModuleCall.Failure {
        String uin = call.uin();
        if ("0".equals(uin)) {
            throw new ModuleCall.Failure(1000, "not logged in");
        }
        JsonObject room = new JsonObject();
        synchronized (call.store) {
            JsonArray rooms = call.store.state("listen").getAsJsonArray("rooms");
            String id = "room" + (rooms.size() + 1);
            room.addProperty("roomId", id);
            room.addProperty("name", uin + "'s room");
            room.addProperty("type", call.string("type", "Common"));
            room.addProperty("official", false);
            JsonArray members = new JsonArray();
            members.add(uin);
            room.add("members", members);
            room.add("online", new JsonArray());
            room.addProperty("inviteCode", "R" + Integer.toHexString(id.hashCode()).toUpperCase());
            room.addProperty("songGap", 2000);
            room.addProperty("startTime", 0);
            room.add("songs", new JsonArray());
            room.add("messages", new JsonArray());
            rooms.add(room);
        }
        JsonObject data = new JsonObject();
        data.add("roomId", room.get("roomId"));
        return data;
    }

    private static ModuleCall.Failure failure(int code, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        return new ModuleCall.Failure(code, msg, data);
    }
}
