// Part of the local replacement of the app's servers (test code, not the app's): the musician
// server's boosted songs (data/scout.json lists the musicians' songs and, per user, the songs the
// user boosted with the time of each boost).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
                    JsonObject item = song.getAsJsonObject().deepCopy();
                    item.addProperty("upvote", 1);
                    list.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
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
