// Part of the local replacement of the app's servers (test code, not the app's): the musician
// server's boosted songs (data/scout.json lists the musicians' songs and, per user, the songs the
// user boosted with the time of each boost; state "scoutVotes": per user, the songs the user
// boosted (1) or disliked (0) since).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class ScoutHandlers {
    static final String MODULE = "MusicRecognition.tangoMusician.MusicianImpl";

    private ScoutHandlers() {
    }

    public static void register() {
        LocalServer.register(MODULE + ".GetMyBoostList", ScoutHandlers::myBoostList);
        LocalServer.register(MODULE + ".GetMyBoostCount", ScoutHandlers::myBoostCount);
        LocalServer.register(MODULE + ".GetAllList", ScoutHandlers::allList);
        LocalServer.register(MODULE + ".BoostSong", ScoutHandlers::boostSong);
        LocalServer.register(MODULE + ".GetSingerSongList", ScoutHandlers::singerSongList);
        LocalServer.register(MODULE + ".GetSingerDetail", ScoutHandlers::singerDetail);
    }

    /** The musician "singer_mid" of data/scout.json's "singers": its mid and description. */
    static JsonElement singerDetail(ModuleCall call) throws ModuleCall.Failure {
        String mid = call.string("singer_mid");
        for (JsonElement singer : call.store.catalogue("scout").getAsJsonObject().getAsJsonArray("singers")) {
            if (singer.getAsJsonObject().get("mid").getAsString().equals(mid)) {
                JsonObject basic = new JsonObject();
                basic.addProperty("singerMid", mid);
                JsonObject ext = new JsonObject();
                ext.add("desc", singer.getAsJsonObject().get("desc").deepCopy());
                JsonObject data = new JsonObject();
                data.add("basicInfo", basic);
                data.add("extInfo", ext);
                return data;
            }
        }
        throw new ModuleCall.Failure(2000, "no singer " + mid);
    }

    /** The ids of the songs (data/songs.json) of the singer "singer_mid", "count" of them from "offset" on. */
    static JsonElement singerSongList(ModuleCall call) throws ModuleCall.Failure {
        String mid = call.string("singer_mid");
        int offset = (int) Math.max(0, call.number("offset", 0));
        int count = (int) Math.max(0, call.number("count", 20));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement song : call.store.catalogue("songs").getAsJsonObject().getAsJsonArray("songs")) {
            boolean sung = false;
            for (JsonElement singer : song.getAsJsonObject().getAsJsonArray("singer")) {
                sung |= mid.equals(singer.getAsJsonObject().get("mid").getAsString());
            }
            if (sung && index++ >= offset && list.size() < count) {
                list.add(song.getAsJsonObject().get("id"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** The caller's boosted songs, newest boost first, "count" of them from "offset" on. */
    static JsonElement myBoostList(ModuleCall call) throws ModuleCall.Failure {
        List<JsonObject> boosts = boosts(call);
        boosts.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        int offset = (int) Math.max(0, call.number("offset", 0));
        int count = (int) Math.max(0, call.number("count", 20));
        JsonObject catalogue = call.store.catalogue("scout").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (int i = offset; i < boosts.size() && i < offset + count; i++) {
            long id = boosts.get(i).get("song_id").getAsLong();
            for (JsonElement song : catalogue.getAsJsonArray("songs")) {
                if (song.getAsJsonObject().get("song_id").getAsLong() == id) {
                    JsonObject item = BootHandlers.absolute(song.getAsJsonObject().deepCopy(), "pic");
                    item.addProperty("upvote", 1);
                    list.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** "size" of the musicians' songs, in catalogue order or shuffled when "random" is true. */
    static JsonElement allList(ModuleCall call) throws ModuleCall.Failure {
        int size = (int) Math.max(0, call.number("size", 10));
        List<JsonElement> songs = new ArrayList<>();
        call.store.catalogue("scout").getAsJsonObject().getAsJsonArray("songs").forEach(songs::add);
        JsonElement random = call.param.get("random");
        if (random != null && random.getAsBoolean()) {
            Collections.shuffle(songs);
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < songs.size() && i < size; i++) {
            list.add(BootHandlers.absolute(songs.get(i).getAsJsonObject().deepCopy(), "pic"));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** Records the caller's boost ("like" true) or dislike of the song "song_id". */
    static JsonElement boostSong(ModuleCall call) throws ModuleCall.Failure {
        String uin = call.uin();
        if ("0".equals(uin)) {
            throw new ModuleCall.Failure(1000, "openid_not_login");
        }
        long id = call.number("song_id", -1);
        boolean known = false;
        for (JsonElement song : call.store.catalogue("scout").getAsJsonObject().getAsJsonArray("songs")) {
            known |= song.getAsJsonObject().get("song_id").getAsLong() == id;
        }
        if (!known) {
            throw new ModuleCall.Failure(2000, "no song " + id);
        }
        JsonElement like = call.param.get("like");
        JsonObject state = call.store.state("scoutVotes");
        if (!state.has(uin)) {
            state.add(uin, new JsonObject());
        }
        state.getAsJsonObject(uin).addProperty(String.valueOf(id), like != null && like.getAsBoolean() ? 1 : 0);
        JsonObject data = new JsonObject();
        data.addProperty("ret", 0);
        return data;
    }

    /** How many songs the caller has boosted. */
    static JsonElement myBoostCount(ModuleCall call) {
        JsonObject data = new JsonObject();
        data.addProperty("count", boosts(call).size());
        return data;
    }

    private static List<JsonObject> boosts(ModuleCall call) {
        List<JsonObject> result = new ArrayList<>();
        String uin = call.uin();
        for (JsonElement user : call.store.catalogue("scout").getAsJsonObject().getAsJsonArray("boosts")) {
            if (user.getAsJsonObject().get("uin").getAsString().equals(uin)) {
                for (JsonElement song : user.getAsJsonObject().getAsJsonArray("songs")) {
                    result.add(song.getAsJsonObject());
                }
            }
        }
        return result;
    }
}
