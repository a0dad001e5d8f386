// Part of the local replacement of the app's servers (test code, not the app's): the update server
// (platform.uniteUpdate.UniteUpdateSvr.QueryUpdate) and the packages it offers (/update/package).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stubs.server.HttpCall;
import stubs.server.LocalServer;
import stubs.server.ModuleCall;

/**
 * State "update" (seeded from data/update.json) lists the releases: version, title, desc and
 * upgradeType (the client's strategy: 0 none, 1 promote, 2 force, 3 manual, 4 weak promote, 5 silent).
 * QueryUpdate answers the newest release above the caller's pkgVersion, with its package's url, size
 * and MD5, or upgradeType 0 when there is none. The package of a release (the app's real package can't
 * be had) is made from the release: its text, repeated to a few kilobytes.
 */
public final class UpdateHandlers {
    public static final String STATE = "update";
    public static final String PACKAGE_PATH = "/update/package";

    private UpdateHandlers() {
    }

    public static void register() {
        LocalServer.register("platform.uniteUpdate.UniteUpdateSvr.QueryUpdate", UpdateHandlers::query);
        LocalServer.registerPath(PACKAGE_PATH, UpdateHandlers::pack);
    }

    static JsonElement query(ModuleCall call) throws ModuleCall.Failure {
        long installed = call.number("pkgVersion", 0);
        JsonObject newest = null;
        for (JsonElement e : releases(call.store.state(STATE))) {
            JsonObject release = e.getAsJsonObject();
            long version = release.get("version").getAsLong();
            if (version > installed && (newest == null || version > newest.get("version").getAsLong())) {
                newest = release;
            }
        }
        JsonObject info = new JsonObject();
        if (newest == null) {
            info.addProperty("upgradeType", "0");
            return info;
        }
        long version = newest.get("version").getAsLong();
        byte[] pack = packageOf(call.string("pkgName", ""), version);
        info.addProperty("pkgId", version);
        info.addProperty("pkgName", call.string("pkgName", ""));
        info.addProperty("pkgTitle", newest.get("title").getAsString());
        info.addProperty("pkgDesc", newest.get("desc").getAsString());
        info.addProperty("pkgVersion", version);
        info.addProperty("pkgUrl", LocalServer.baseUrl() + PACKAGE_PATH + "?version=" + version + "&name=" + call.string("pkgName", ""));
        info.addProperty("pkgSize", pack.length);
        info.addProperty("pkgHash", md5(pack));
        info.addProperty("verType", "1");
        info.addProperty("upgradeType", newest.get("upgradeType").getAsString());
        return info;
    }

    /** The package of the release named by ?version=, for ?name=; 404 for a version no release has. */
    static HttpCall.Reply pack(HttpCall call) {
        String version = call.query.get("version");
        for (JsonElement e : releases(call.store.state(STATE))) {
            if (e.getAsJsonObject().get("version").getAsString().equals(version)) {
                String name = call.query.containsKey("name") ? call.query.get("name") : "";
                return HttpCall.Reply.plain(200, "application/vnd.android.package-archive", packageOf(name, Long.parseLong(version)));
            }
        }
        return HttpCall.Reply.html(404, "no such package");
    }

    private static JsonArray releases(JsonObject state) {
        return state.has("releases") ? state.getAsJsonArray("releases") : new JsonArray();
    }

    private static byte[] packageOf(String name, long version) {
        StringBuilder text = new StringBuilder();
        while (text.length() < 4096) {
            text.append(name).append(' ').append(version).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
