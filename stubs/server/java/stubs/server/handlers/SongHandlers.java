// Part of the local replacement of the app's servers (test code, not the app's): song info by id
// and type (data/songs.json, the songs the other catalogues name, by the same ids and mids), and
// each album's cover, a plain square of one colour per album drawn at the asked size.
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import stubs.server.HttpCall;
import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class SongHandlers {
    public static final String COVER_PATH = "/cover/";

    private SongHandlers() {
    }

    public static void register() {
        LocalServer.register("songinfo.SongCatalogue.QuerySongs", SongHandlers::querySongs);
        JsonElement songs = LocalServer.store().catalogue("songs");
        if (songs.isJsonObject()) {
            for (JsonElement e : songs.getAsJsonObject().getAsJsonArray("songs")) {
                String albumMid = e.getAsJsonObject().getAsJsonObject("album").get("mid").getAsString();
                LocalServer.registerPath(COVER_PATH + albumMid, SongHandlers::cover);
            }
        }
    }

    /** The catalogue songs matching the asked ids and types, in the order asked; unknown ones are left out. */
    static JsonElement querySongs(ModuleCall call) throws ModuleCall.Failure {
        JsonElement asked = call.param.get("songs");
        if (asked == null || !asked.isJsonArray()) {
            throw new ModuleCall.Failure(1000, "missing param songs");
        }
        JsonArray catalogue = call.store.catalogue("songs").getAsJsonObject().getAsJsonArray("songs");
        JsonArray found = new JsonArray();
        for (JsonElement e : asked.getAsJsonArray()) {
            long id = e.getAsJsonObject().get("id").getAsLong();
            int type = e.getAsJsonObject().get("type").getAsInt();
            for (JsonElement song : catalogue) {
                JsonObject s = song.getAsJsonObject();
                if (s.get("id").getAsLong() == id && s.get("type").getAsInt() == type) {
                    found.add(s);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("songs", found);
        return data;
    }

    /** A PNG "size" pixels square (default 150, at most 500) in the album's colour. */
    static HttpCall.Reply cover(HttpCall call) throws Exception {
        String albumMid = call.path.substring(COVER_PATH.length());
        int size = 150;
        if (call.query.containsKey("size")) {
            try {
                size = Math.max(1, Math.min(500, Integer.parseInt(call.query.get("size"))));
            } catch (NumberFormatException e) {
                return HttpCall.Reply.html(400, "Bad size");
            }
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(MediaHandlers.hash("cover:" + albumMid, 3), 16);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return HttpCall.Reply.plain(200, "image/png", out.toByteArray());
    }
}
