// Part of the local replacement of the app's servers (test code, not the app's): the log server that
// the settings' log upload posts to (/log/upload).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.server.HttpCall;
import stubs.server.LocalServer;

/**
 * Takes a zip of log files (?type=, ?desc=) no larger than state "logs" maxBytes (seeded from
 * data/logs.json), keeps it as logs/&lt;id&gt;.zip in the server's files folder (AiseeHandlers.filesDir) and records it under state "logs"
 * ("uploads": id, type, desc, the files it holds). Answers {"code":0,"id":..}; a body that is too
 * large gets 413 with code 512602, one that is no zip or lacks a type 400 with code 512400.
 */
public final class LogHandlers {
    public static final String PATH = "/log/upload";
    public static final String STATE = "logs";

    private LogHandlers() {
    }

    public static void register() {
        LocalServer.registerPath(PATH, LogHandlers::upload);
    }

    static HttpCall.Reply upload(HttpCall call) throws IOException {
        JsonObject state = call.store.state(STATE);
        long max = state.has("maxBytes") ? state.get("maxBytes").getAsLong() : Long.MAX_VALUE;
        if (call.body.length > max) {
            return answer(413, 512602, "file too large", null);
        }
        String type = call.query.get("type");
        JsonArray files = new JsonArray();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(call.body))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                files.add(entry.getName());
            }
        } catch (IOException e) {
            files = null;
        }
        if (type == null || type.isEmpty() || files == null || call.body.length < 22) {
            return answer(400, 512400, "bad parameters", null);
        }
        if (!state.has("uploads")) {
            state.add("uploads", new JsonArray());
        }
        JsonArray uploads = state.getAsJsonArray("uploads");
        String id = "log" + (uploads.size() + 1);
        File dir = new File(AiseeHandlers.filesDir(), "logs");
        dir.mkdirs();
        Files.write(new File(dir, id + ".zip").toPath(), call.body);
        JsonObject upload = new JsonObject();
        upload.addProperty("id", id);
        upload.addProperty("type", type);
        upload.addProperty("desc", call.query.containsKey("desc") ? call.query.get("desc") : "");
        upload.add("files", files);
        uploads.add(upload);
        return answer(200, 0, "", id);
    }

    private static HttpCall.Reply answer(int status, int code, String msg, String id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (id != null) {
            answer.addProperty("id", id);
        }
        return HttpCall.Reply.plain(status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
