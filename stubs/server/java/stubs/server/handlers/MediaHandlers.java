// Part of the local replacement of the app's servers (test code, not the app's): the song-URL
// modules the player asks before it streams a song, and the song files themselves (data/media.json
// names each song's file under data/; plain GET with byte ranges).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import stubs.server.HttpCall;
import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class MediaHandlers {
    public static final String SONG_PATH = "/song/";
    /** The file the player's CDN speed test downloads from each host. */
    public static final String SPEED_TEST_FILE = "cdn/speedtest";

    private MediaHandlers() {
    }

    public static void register() {
        LocalServer.register("platform.vkey.GetVkey.CgiGetVkey", MediaHandlers::songUrls);
        LocalServer.register("vkey.GetDownUrlServer.CgiGetDownUrl", MediaHandlers::songUrls);
        LocalServer.registerPath("/" + SPEED_TEST_FILE, MediaHandlers::speedTestFile);
        JsonElement media = LocalServer.store().catalogue("media");
        if (media.isJsonObject()) {
            for (JsonElement e : media.getAsJsonObject().getAsJsonArray("files")) {
                String mid = e.getAsJsonObject().get("songmid").getAsString();
                LocalServer.registerPath(SONG_PATH + mid, MediaHandlers::songFile);
            }
        }
    }

    /**
     * One entry per requested file name: the catalogue song with that mid gets a URL of its file
     * (the key is derived from the file name), a song the catalogue refuses gets its refusal code,
     * an unknown mid gets no entry.
     */
    static JsonElement songUrls(ModuleCall call) throws ModuleCall.Failure {
        JsonArray mids = array(call, "songmid");
        JsonArray names = array(call, "filename");
        if (mids.size() != names.size()) {
            throw new ModuleCall.Failure(1000, "songmid and filename differ in length");
        }
        JsonObject catalogue = call.store.catalogue("media").getAsJsonObject();
        String base = LocalServer.baseUrl();
        JsonArray files = new JsonArray();
        for (int i = 0; i < mids.size(); i++) {
            String mid = mids.get(i).getAsString();
            String fileName = names.get(i).getAsString();
            JsonObject song = find(catalogue, mid);
            if (song == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("songmid", mid);
            item.addProperty("filename", fileName);
            if (song.has("refusal")) {
                item.addProperty("result", song.get("refusal").getAsInt());
                item.addProperty("errmsg", song.has("reason") ? song.get("reason").getAsString() : "");
                item.addProperty("urlpath", "");
                item.addProperty("urlkey", "");
                item.addProperty("wifiurl", "");
                item.addProperty("flowurl", "");
            } else {
                String key = key(mid);
                String path = SONG_PATH + mid + "?fname=" + fileName + "&vkey=" + key;
                item.addProperty("result", 0);
                item.addProperty("errmsg", "");
                item.addProperty("urlpath", path);
                item.addProperty("urlkey", key);
                item.addProperty("wifiurl", base + path);
                item.addProperty("flowurl", base + path);
            }
            files.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("retcode", 0);
        data.addProperty("expiration", catalogue.get("expiration").getAsLong());
        data.add("songfiles", files);
        // the hosts the files are served from (this server) and the speed-test file on them
        JsonArray hosts = new JsonArray();
        hosts.add(base);
        data.add("sip", hosts);
        data.add("freeflowsip", hosts.deepCopy());
        data.addProperty("testfile2g", SPEED_TEST_FILE);
        data.addProperty("testfilewifi", SPEED_TEST_FILE);
        return data;
    }

    /** The URL the song-URL modules give for a playable catalogue song's file. */
    public static String fileUrl(String mid) {
        return LocalServer.baseUrl() + SONG_PATH + mid + "?vkey=" + key(mid);
    }

    /** The song's file, whole or the asked byte range; 403 without the right key. */
    static HttpCall.Reply songFile(HttpCall call) throws Exception {
        String mid = call.path.substring(SONG_PATH.length());
        JsonObject song = find(call.store.catalogue("media").getAsJsonObject(), mid);
        if (song == null || song.has("refusal") || !key(mid).equals(call.query.get("vkey"))) {
            return HttpCall.Reply.plain(403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
        }
        byte[] all = Files.readAllBytes(call.store.file(song.get("file").getAsString()).toPath());
        String range = call.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            HttpCall.Reply reply = HttpCall.Reply.plain(200, "audio/wav", all);
            reply.headers.put("Accept-Ranges", "bytes");
            return reply;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long start = bounds[0].isEmpty() ? all.length - Long.parseLong(bounds[1]) : Long.parseLong(bounds[0]);
        long end = bounds[0].isEmpty() || bounds[1].isEmpty() ? all.length - 1 : Math.min(Long.parseLong(bounds[1]), all.length - 1);
        if (start < 0 || start >= all.length || end < start) {
            HttpCall.Reply reply = HttpCall.Reply.plain(416, "text/plain", new byte[0]);
            reply.headers.put("Content-Range", "bytes */" + all.length);
            return reply;
        }
        HttpCall.Reply reply = HttpCall.Reply.plain(206, "audio/wav", Arrays.copyOfRange(all, (int) start, (int) end + 1));
        reply.headers.put("Accept-Ranges", "bytes");
        reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
        return reply;
    }

    /** 16 KiB for a host's speed test. */
    static HttpCall.Reply speedTestFile(HttpCall call) {
        return HttpCall.Reply.plain(200, "application/octet-stream", new byte[16 * 1024]);
    }

    private static JsonArray array(ModuleCall call, String name) throws ModuleCall.Failure {
        JsonElement e = call.param.get(name);
        if (e == null || !e.isJsonArray()) {
            throw new ModuleCall.Failure(1000, "missing param " + name);
        }
        return e.getAsJsonArray();
    }

    private static JsonObject find(JsonObject catalogue, String mid) {
        for (JsonElement e : catalogue.getAsJsonArray("files")) {
            if (mid.equals(e.getAsJsonObject().get("songmid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String key(String mid) {
        return hash("song:" + mid, 8);
    }

    /** The first bytes of the text's SHA-1, in hex. */
    static String hash(String text, int bytes) {
        byte[] d;
        try {
            d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", d[i]));
        }
        return sb.toString();
    }
}
