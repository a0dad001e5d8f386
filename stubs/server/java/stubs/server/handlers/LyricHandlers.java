// Part of the local replacement of the app's servers (test code, not the app's): a song's lyrics
// as plain text (the song's name as the header line, then one lyric line a row), from the lyric
// lines of data/search.json.
package stubs.server.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class LyricHandlers {
    private LyricHandlers() {
    }

    public static void register() {
        LocalServer.register("lyric.LyricServer.GetPlainLyric", LyricHandlers::plainLyric);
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
