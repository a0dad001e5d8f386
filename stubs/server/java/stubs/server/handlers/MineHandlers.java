// Part of the local replacement of the app's servers (test code, not the app's): the signed-in
// user's base info (data/login.json's accounts), favourite songs (the favourites list that
// DiscoveryHandlers keeps, first taken from data/mine.json) and recognition history (data/mine.json,
// per user; the uploads of the songs recognised on the device or while signed in add to it).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class MineHandlers {
    /** The caller is not signed in (no user, or not the music key the login server gave today). */
    static final int NOT_SIGNED_IN = 1000;

    private MineHandlers() {
    }

    public static void register() {
        LocalServer.register("userInfo.BaseUserInfoServer.get_user_baseinfo_by_host_uin", MineHandlers::userInfo);
        LocalServer.register("platform.favourServer.FavourAsset.getFavAsset", MineHandlers::favourites);
        LocalServer.register("music.explore.exploreserver.GetExploreHistory", MineHandlers::history);
        LocalServer.register("music.explore.exploreserver.DelExploreHistory", MineHandlers::deleteHistory);
        LocalServer.register("music.explore.exploreserver.UploadExploreHistory",
                call -> uploadHistory(call, String.valueOf(call.number("song_id", -1))));
        LocalServer.register("music.explore.exploreserver.BatchUploadExploreHistory",
                call -> uploadHistory(call, call.string("song_ids", "")));
        LocalServer.register("platform.favourServer.FavourAsset.putFavAssetBatchV2", MineHandlers::addFavourites);
    }

    /** The caller's account, after checking its music key against the login server's. */
    static JsonObject account(ModuleCall call) throws ModuleCall.Failure {
        String uin = call.uin();
        JsonElement key = call.comm.get("authst");
        String day = String.valueOf(System.currentTimeMillis() / 1000 / (24 * 3600));
        if (key != null && key.getAsString().equals(MediaHandlers.hash("key:" + uin + ":" + day, 10))) {
            for (JsonElement e : call.store.catalogue("login").getAsJsonObject().getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("uin").getAsString().equals(uin)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new ModuleCall.Failure(NOT_SIGNED_IN, "openid_not_login");
    }

    /** The caller's uin, nick name and avatar, keyed by uin. */
    static JsonElement userInfo(ModuleCall call) throws ModuleCall.Failure {
        JsonObject account = account(call);
        JsonObject info = new JsonObject();
        info.add("uin", account.get("uin"));
        info.add("nick", account.get("name"));
        info.add("logo", account.get("avatar"));
        JsonObject users = new JsonObject();
        users.add(account.get("uin").getAsString(), info);
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        data.add("map_userinfo", users);
        return data;
    }

    /** How many songs the caller has in its favourites (newest first), and "limit" of them from "offset" on. */
    static JsonElement favourites(ModuleCall call) throws ModuleCall.Failure {
        account(call);
        JsonArray ids = DiscoveryHandlers.favorites(call);
        JsonArray songs = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            JsonObject song = new JsonObject();
            song.addProperty("id", ids.get(i).getAsLong());
            song.addProperty("mid", DiscoveryHandlers.song(call, ids.get(i).getAsLong()).get("mid").getAsString());
            songs.add(song);
        }
        int offset = (int) Math.max(0, call.number("offset", 0));
        int limit = (int) Math.max(0, call.number("limit", 20));
        JsonArray items = new JsonArray();
        for (int i = offset; i < songs.size() && i < offset + limit; i++) {
            items.add(songs.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        data.addProperty("number", songs.size());
        data.add("items", items);
        return data;
    }

    /** Adds the songs of "items" (ids) to the caller's favourites, newest last; a song already there moves up. */
    static JsonElement addFavourites(ModuleCall call) throws ModuleCall.Failure {
        account(call);
        JsonArray favourites = DiscoveryHandlers.favorites(call);
        JsonElement items = call.param.get("items");
        if (items == null || !items.isJsonArray()) {
            throw new ModuleCall.Failure(1002, "missing param items");
        }
        for (JsonElement item : items.getAsJsonArray()) {
            long id = Long.parseLong(item.getAsString());
            DiscoveryHandlers.song(call, id);
            favourites.remove(new com.google.gson.JsonPrimitive(id));
            favourites.add(id);
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        return data;
    }

    /** The ids of the songs the caller recognised, newest first. */
    static JsonElement history(ModuleCall call) throws ModuleCall.Failure {
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        data.add("song_ids", keptHistory(call));
        return data;
    }

    /** Takes the songs of "song_ids" (comma-joined) out of the caller's history. */
    static JsonElement deleteHistory(ModuleCall call) throws ModuleCall.Failure {
        JsonArray ids = keptHistory(call);
        for (String id : call.string("song_ids").split(",")) {
            for (int i = ids.size() - 1; i >= 0; i--) {
                if (ids.get(i).getAsString().equals(id.trim())) {
                    ids.remove(i);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        return data;
    }

    /**
     * Puts the songs of ids (comma-joined, newest first) at the top of the caller's history, a song
     * already there moving up; with an unknown song among them none is added (ret 2000).
     */
    static JsonElement uploadHistory(ModuleCall call, String ids) throws ModuleCall.Failure {
        JsonArray history = keptHistory(call);
        JsonArray merged = new JsonArray();
        for (String id : ids.split(",")) {
            try {
                JsonElement song = DiscoveryHandlers.song(call, Long.parseLong(id.trim())).get("id");
                if (!merged.contains(song)) {
                    merged.add(song);
                }
            } catch (NumberFormatException | ModuleCall.Failure e) {
                JsonObject data = new JsonObject();
                data.addProperty("ret", 2000);
                data.addProperty("msg", "no song " + id.trim());
                throw new ModuleCall.Failure(2000, "no song " + id.trim(), data);
            }
        }
        for (JsonElement e : history) {
            if (!merged.contains(e)) {
                merged.add(e);
            }
        }
        while (history.size() > 0) {
            history.remove(0);
        }
        history.addAll(merged);
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        return data;
    }

    /** The caller's history as the server keeps it, first taken from data/mine.json. */
    private static JsonArray keptHistory(ModuleCall call) throws ModuleCall.Failure {
        String uin = account(call).get("uin").getAsString();
        JsonObject state = call.store.state("history");
        if (!state.has(uin)) {
            state.add(uin, perUser(call, uin, "history", "song_ids").deepCopy());
        }
        return state.getAsJsonArray(uin);
    }

    private static JsonArray perUser(ModuleCall call, String list, String field) throws ModuleCall.Failure {
        return perUser(call, account(call).get("uin").getAsString(), list, field);
    }

    static JsonArray perUser(ModuleCall call, String uin, String list, String field) {
        for (JsonElement e : call.store.catalogue("mine").getAsJsonObject().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("uin").getAsString().equals(uin)) {
                return e.getAsJsonObject().getAsJsonArray(field);
            }
        }
        return new JsonArray();
    }
}
