// Part of the local replacement of the app's servers (test code, not the app's): the search
// servers' smart box (suggestions for the typed text) and song search (data/search.json lists the
// songs with their singers, albums and lyric lines).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class SearchHandlers {
    private SearchHandlers() {
    }

    public static void register() {
        LocalServer.register("tencent_music_soso_smartbox_cgi.SmartBoxCgi.GetSmartBoxResultForTango", SearchHandlers::smartBox);
        LocalServer.register("tencent_music_soso_search_cgi.SearchCgi.DoSearchForTango", SearchHandlers::search);
    }

    /** Song and singer names that contain "query" (case ignored), the match marked with em tags. */
    static JsonElement smartBox(ModuleCall call) throws ModuleCall.Failure {
        String query = call.string("query");
        int count = (int) Math.max(0, call.number("num_per_page", 20));
        Set<String> texts = new LinkedHashSet<>();
        for (JsonObject song : songs(call)) {
            for (String name : new String[]{text(song, "song_name"), text(song, "singer_name")}) {
                String marked = mark(name, query);
                if (marked != null && texts.size() < count) {
                    texts.add(marked);
                }
            }
        }
        JsonArray items = new JsonArray();
        for (String text : texts) {
            JsonObject item = new JsonObject();
            item.addProperty("text", text);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    /**
     * Page "page_num" (from 1) of "num_per_page" songs whose name, singer, album or a lyric line
     * contains "query" (case ignored); the tag is the first lyric line that contains it.
     */
    static JsonElement search(ModuleCall call) throws ModuleCall.Failure {
        String query = call.string("query").toLowerCase(Locale.ROOT);
        int page = (int) Math.max(1, call.number("page_num", 1));
        int count = (int) Math.max(0, call.number("num_per_page", 20));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songs(call)) {
            String tag = "";
            for (JsonElement line : song.getAsJsonArray("lyric")) {
                if (tag.isEmpty() && line.getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                    tag = line.getAsString();
                }
            }
            boolean named = false;
            for (String field : new String[]{"song_name", "singer_name", "album_name"}) {
                named |= text(song, field).toLowerCase(Locale.ROOT).contains(query);
            }
            if (!query.isEmpty() && (named || !tag.isEmpty())) {
                JsonObject item = new JsonObject();
                item.add("song", songInfo(song));
                item.addProperty("tag", tag);
                found.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < found.size() && i < page * count; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("sum", found.size());
        return data;
    }

    /** A song as the song servers send it (id, mid, title, interval, singers, album). */
    private static JsonObject songInfo(JsonObject song) {
        JsonObject info = new JsonObject();
        info.addProperty("id", song.get("song_id").getAsLong());
        info.addProperty("type", 0);
        info.addProperty("mid", text(song, "song_mid"));
        info.addProperty("title", text(song, "song_name"));
        info.addProperty("interval", song.get("interval").getAsLong());
        JsonObject singer = new JsonObject();
        singer.addProperty("id", song.get("singer_id").getAsLong());
        singer.addProperty("name", text(song, "singer_name"));
        JsonArray singers = new JsonArray();
        singers.add(singer);
        info.add("singer", singers);
        JsonObject album = new JsonObject();
        album.addProperty("id", song.get("album_id").getAsLong());
        album.addProperty("name", text(song, "album_name"));
        info.add("album", album);
        return info;
    }

    /** [text] with the first match of [query] in em tags, or null when it has none. */
    private static String mark(String text, String query) {
        int at = query.isEmpty() ? -1 : text.toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (at < 0) {
            return null;
        }
        int end = at + query.length();
        return text.substring(0, at) + "<em>" + text.substring(at, end) + "</em>" + text.substring(end);
    }

    private static String text(JsonObject song, String field) {
        return song.get(field).getAsString();
    }

    private static List<JsonObject> songs(ModuleCall call) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement song : call.store.catalogue("search").getAsJsonObject().getAsJsonArray("songs")) {
            result.add(song.getAsJsonObject());
        }
        return result;
    }
}
