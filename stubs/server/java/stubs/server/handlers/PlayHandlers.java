// Part of the local replacement of the app's servers (test code, not the app's): the play page's
// requests: whether a song is one of the caller's favourites (data/toplist.json's favourites state,
// kept by DiscoveryHandlers), and a song's lyrics
// as plain text (the song's name as the header line, then one lyric line a row), from the lyric
// lines of data/search.json.
package stubs.server.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class PlayHandlers {
    private PlayHandlers() {
    }

    public static void register() {
        LocalServer.register("lyric.LyricServer.GetPlainLyric", PlayHandlers::plainLyric);
        LocalServer.register("platform.favourServer.FavourAsset.inFavAsset", PlayHandlers::inFavorites);
    }

    /** Whether the song "id" is one of the caller's favorites: "status" 1 when it is, else 0. */
    static JsonElement inFavorites(ModuleCall call) throws ModuleCall.Failure {
        long id = Long.parseLong(call.string("id"));
        JsonObject data = new JsonObject();
        data.addProperty("status", DiscoveryHandlers.favorites(call).contains(new JsonPrimitive(id)) ? 1 : 0);
        return data;
    }

    /** The lyric of "songId"; a song without lyric lines gets an empty one, an unknown song fails. */
    static JsonElement plainLyric(ModuleCall call) throws ModuleCall.Failure {
        JsonElement asked = call.param.get("songId");
        if (asked == null) {
            throw new ModuleCall.Failure(1000, "missing param songId");
        }
        for (JsonElement e : call.store.catalogue("search").getAsJsonObject().getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            if (song.get("song_id").getAsLong() != asked.getAsLong()) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            if (song.has("lyric") && song.getAsJsonArray("lyric").size() > 0) {
                text.append(song.get("song_name").getAsString());
                for (JsonElement line : song.getAsJsonArray("lyric")) {
                    text.append('\n').append(line.getAsString());
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("songId", asked.getAsLong());
            data.addProperty("lyric", text.toString());
            return data;
        }
        throw new ModuleCall.Failure(2000, "unknown song");
    }
}
