// Part of the local replacement of the app's servers (test code, not the app's): a radio's songs
// (data/radio.json "radios": per radio id, its songs' ids in order; names, singers and files from
// data/songs.json and data/media.json) and the songs' comments (state "radio": per song id, the
// comments, first taken from data/radio.json; added comments join the end).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class RadioHandlers {
    static final String COMMENT = "MusicRecognition.comment.Comment";

    private RadioHandlers() {
    }

    public static void register() {
        LocalServer.register(DiscoveryHandlers.RADIO + ".GetRadioSongInfo", RadioHandlers::radioSongs);
        LocalServer.register(COMMENT + ".FetchComment", RadioHandlers::comments);
        LocalServer.register(COMMENT + ".AddComment", RadioHandlers::addComment);
    }

    /**
     * The page "page" (from 1) of "size" songs of the radio "id", its list read round from the
     * page's start, each at most once; a radio the data doesn't hold is refused.
     */
    static JsonElement radioSongs(ModuleCall call) throws ModuleCall.Failure {
        JsonElement ids = call.store.catalogue("radio").getAsJsonObject().getAsJsonObject("radios")
                .get(String.valueOf(call.number("id", -1)));
        if (ids == null) {
            throw new ModuleCall.Failure(2000, "no radio " + call.number("id", -1));
        }
        JsonArray list = ids.getAsJsonArray();
        int size = (int) Math.max(0, call.number("size", 20));
        int start = (int) (Math.max(0, call.number("page", 1) - 1) * size % list.size());
        JsonArray songs = new JsonArray();
        for (int i = 0; i < Math.min(size, list.size()); i++) {
            songs.add(radioSong(call, list.get((start + i) % list.size()).getAsLong()));
        }
        JsonObject data = new JsonObject();
        data.add("radioSong", songs);
        return data;
    }

    private static JsonObject radioSong(ModuleCall call, long id) throws ModuleCall.Failure {
        JsonObject song = DiscoveryHandlers.song(call, id);
        String mid = song.get("mid").getAsString();
        JsonObject radioSong = new JsonObject();
        radioSong.addProperty("songId", id);
        radioSong.addProperty("songMid", mid);
        radioSong.addProperty("songName", song.get("title").getAsString());
        radioSong.addProperty("singerName", song.getAsJsonArray("singer").get(0).getAsJsonObject().get("name").getAsString());
        radioSong.addProperty("songPic", LocalServer.baseUrl() + SongHandlers.COVER_PATH
                + song.getAsJsonObject("album").get("mid").getAsString());
        radioSong.addProperty("songUrl", LocalServer.baseUrl() + MediaHandlers.SONG_PATH + mid);
        return radioSong;
    }

    /** The page "page" (from 0) of "size" comments on the song "song_id", and how many it has. */
    static JsonElement comments(ModuleCall call) throws ModuleCall.Failure {
        JsonArray all = songComments(call);
        int size = (int) Math.max(0, call.number("size", 100));
        int from = (int) Math.max(0, call.number("page", 0)) * size;
        JsonArray comments = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            comments.add(all.get(i).deepCopy());
        }
        JsonObject total = new JsonObject();
        total.addProperty("total", all.size());
        JsonObject data = new JsonObject();
        data.add("comments", comments);
        data.add("data", total);
        return data;
    }

    /** Adds the caller's comment "content" to the song "song_id"; an empty one is refused (ret 10006). */
    static JsonElement addComment(ModuleCall call) throws ModuleCall.Failure {
        String content = call.string("content", "").trim();
        JsonObject data = new JsonObject();
        if (content.isEmpty()) {
            data.addProperty("ret", 10006);
            return data;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("avatar", "");
        comment.addProperty("nick", call.uin());
        comment.addProperty("content", content);
        songComments(call).add(comment);
        data.addProperty("ret", 0);
        return data;
    }

    private static JsonArray songComments(ModuleCall call) throws ModuleCall.Failure {
        String songId = call.string("song_id");
        JsonObject comments = call.store.state("radio").getAsJsonObject("comments");
        if (!comments.has(songId)) {
            comments.add(songId, new JsonArray());
        }
        return comments.getAsJsonArray(songId);
    }
}
