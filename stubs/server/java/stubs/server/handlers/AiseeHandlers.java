// Part of the local replacement of the app's servers (test code, not the app's): the feedback
// SDK's REST API (com.tencent.aisee ApiService: /levels, /members, /feedbacks, /custom, /upload,
// /upload-attach) and the files it stored.
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import stubs.server.HttpCall;
import stubs.server.LocalServer;

/**
 * Catalogue data/aisee.json: appId, the RSA private key matching the app's public key (base64
 * PKCS#8), maxUploadBytes, the category tree ("levels") and the assignable members. Every request
 * carries appId and "data", the RSA-encrypted "t=..[&fid=..][&device params]". Answers use the SDK's
 * envelope {"code":0,"data":..}, with its error codes 512100 (data can't be decoded), 512400 (bad
 * parameters), 512401 (unknown app), 512402 (unknown feedback), 512602 (file too large).
 * Feedback (state "aisee-feedback": "feedbacks" by id, "uploads" by file name) is also written,
 * with the uploaded files, to the folder {@link #filesDir()}.
 */
public final class AiseeHandlers {
    public static final String FILE_PATH = "/aisee/file";
    private static final String STATE = "aisee-feedback";

    private AiseeHandlers() {
    }

    public static void register() {
        LocalServer.registerPath("/levels", AiseeHandlers::levels);
        LocalServer.registerPath("/members", AiseeHandlers::members);
        LocalServer.registerPath("/feedbacks", AiseeHandlers::feedbacks);
        LocalServer.registerPath("/custom", AiseeHandlers::custom);
        LocalServer.registerPath("/upload", AiseeHandlers::upload);
        LocalServer.registerPath("/upload-attach", AiseeHandlers::uploadAttach);
        LocalServer.registerPath(FILE_PATH, AiseeHandlers::file);
    }

    /** Where feedback records and uploaded files go: system property "stubs.server.files", else target/local-server. */
    public static File filesDir() {
        String configured = System.getProperty("stubs.server.files");
        File root = configured != null && !configured.isEmpty() ? new File(configured)
                : new File(System.getProperty("user.dir"), "target/local-server");
        File dir = new File(root, "aisee");
        dir.mkdirs();
        return dir;
    }

    /** GET /levels: the category tree (shape=tree), else every category as a flat list. */
    static HttpCall.Reply levels(HttpCall call) {
        Request request = Request.of(call);
        if (request.error != null) {
            return request.error;
        }
        JsonArray tree = request.app.getAsJsonArray("levels");
        if ("tree".equals(call.query.get("shape"))) {
            return ok(tree);
        }
        JsonArray flat = new JsonArray();
        flatten(tree, flat);
        return ok(flat);
    }

    static HttpCall.Reply members(HttpCall call) {
        Request request = Request.of(call);
        if (request.error != null) {
            return request.error;
        }
        return ok(request.app.getAsJsonArray("members"));
    }

    /**
     * POST /feedbacks: JSON body (message, levelId, fbType, occurrenceTime, partId, custom, img);
     * the device parameters come in "data". A text and a leaf category are required. The same text
     * under the same category from the same user again is a repeat: success without an id.
     */
    static HttpCall.Reply feedbacks(HttpCall call) throws IOException {
        Request request = Request.of(call);
        if (request.error != null) {
            return request.error;
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(512400, "body is no JSON object");
        }
        String message = string(body, "message");
        String levelId = string(body, "levelId");
        JsonObject level = findLevel(request.app.getAsJsonArray("levels"), levelId);
        if (message.trim().isEmpty() || level == null || level.has("children")) {
            return error(512400, "message and a leaf levelId are required");
        }
        String fbType = string(body, "fbType");
        if (!"1".equals(fbType) && !"2".equals(fbType)) {
            return error(512400, "fbType must be 1 or 2");
        }
        JsonObject state = call.store.state(STATE);
        JsonObject all = state.has("feedbacks") ? state.getAsJsonObject("feedbacks") : new JsonObject();
        state.add("feedbacks", all);
        String userId = request.params.getOrDefault("userid", "");
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            JsonObject old = e.getValue().getAsJsonObject();
            if (message.equals(string(old, "message")) && levelId.equals(string(old, "levelId"))
                    && userId.equals(string(old.getAsJsonObject("device"), "userid"))) {
                return ok(new JsonObject());
            }
        }
        String id = request.appId + "-" + (all.size() + 1);
        JsonObject record = new JsonObject();
        record.addProperty("id", id);
        record.addProperty("appId", request.appId);
        record.addProperty("pid", call.query.getOrDefault("pid", ""));
        record.addProperty("message", message);
        record.addProperty("levelId", levelId);
        record.addProperty("levelName", string(level, "levelName"));
        record.addProperty("fbType", fbType);
        record.addProperty("occurrenceTime", string(body, "occurrenceTime"));
        record.addProperty("partId", string(body, "partId"));
        record.addProperty("custom", string(body, "custom"));
        record.add("img", body.has("img") && body.get("img").isJsonArray() ? body.getAsJsonArray("img") : new JsonArray());
        JsonObject device = new JsonObject();
        for (Map.Entry<String, String> p : request.params.entrySet()) {
            if (!"t".equals(p.getKey())) {
                device.addProperty(p.getKey(), p.getValue());
            }
        }
        record.add("device", device);
        record.add("attachments", new JsonArray());
        all.add(id, record);
        save(record);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        return ok(data);
    }

    /** POST /custom: {"custom":"<json of properties>"} for the feedback named by fid in "data". */
    static HttpCall.Reply custom(HttpCall call) throws IOException {
        Request request = Request.of(call);
        if (request.error != null) {
            return request.error;
        }
        JsonObject record = feedback(call, request.params.get("fid"));
        if (record == null) {
            return error(512402, "feedback not exist");
        }
        try {
            JsonObject body = JsonParser.parseString(call.bodyText()).getAsJsonObject();
            record.add("customProperties", JsonParser.parseString(string(body, "custom")).getAsJsonObject());
        } catch (RuntimeException e) {
            return error(512400, "custom must be a JSON object in a string");
        }
        save(record);
        return ok(new JsonObject());
    }

    /** POST /upload: multipart picByteData (and picFileType); answers the file's URL as cdnUrl. */
    static HttpCall.Reply upload(HttpCall call) throws IOException {
        Request request = Request.of(call);
        if (request.error != null) {
            return request.error;
        }
        Multipart form = Multipart.parse(call);
        Multipart.Part part = form == null ? null : form.parts.get("picByteData");
        if (part == null || part.fileName == null) {
            return error(512400, "picByteData file part required");
        }
        if (part.data.length > request.app.get("maxUploadBytes").getAsLong()) {
            return error(512602, "upload resource too large");
        }
        JsonObject data = new JsonObject();
        data.addProperty("cdnUrl", store(call, part, form.text("picFileType")));
        return ok(data);
    }

    /**
     * POST /upload-attach: multipart file with fileType, needBind and fileMd5; the file is bound to
     * the feedback named by fid in "data" when needBind is true.
     */
    static HttpCall.Reply uploadAttach(HttpCall call) throws IOException {
        Request request = Request.of(call);
        if (request.error != null) {
            return request.error;
        }
        Multipart form = Multipart.parse(call);
        Multipart.Part part = form == null ? null : form.parts.get("file");
        if (part == null || part.fileName == null) {
            return error(512400, "file part required");
        }
        if (part.data.length > request.app.get("maxUploadBytes").getAsLong()) {
            return error(512602, "upload resource too large");
        }
        String md5 = form.text("fileMd5");
        if (md5 != null && !md5.equalsIgnoreCase(md5(part.data))) {
            return error(512400, "fileMd5 does not match");
        }
        JsonObject record = null;
        if ("true".equals(form.text("needBind"))) {
            record = feedback(call, request.params.get("fid"));
            if (record == null) {
                return error(512402, "feedback not exist");
            }
        }
        String url = store(call, part, form.text("fileType"));
        if (record != null) {
            record.getAsJsonArray("attachments").add(url);
            save(record);
        }
        JsonObject data = new JsonObject();
        data.addProperty("cdnUrl", url);
        return ok(data);
    }

    /** GET /aisee/file?name=..: a stored upload. */
    static HttpCall.Reply file(HttpCall call) throws IOException {
        String name = call.query.get("name");
        File f = name == null || name.contains("/") || name.contains("..") ? null : new File(new File(filesDir(), "files"), name);
        if (f == null || !f.isFile()) {
            return HttpCall.Reply.html(404, "Not found");
        }
        return HttpCall.Reply.plain(200, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    // ---- helpers

    /** The checked common parameters of a request: the app's catalogue entry and the decrypted "data". */
    private static final class Request {
        JsonObject app;
        String appId;
        Map<String, String> params = new LinkedHashMap<>();
        HttpCall.Reply error;

        static Request of(HttpCall call) {
            Request r = new Request();
            JsonElement catalogue = call.store.catalogue("aisee");
            r.appId = call.query.get("appId");
            if (!catalogue.isJsonObject() || r.appId == null || !r.appId.equals(string(catalogue.getAsJsonObject(), "appId"))) {
                r.error = error(512401, "product not exist");
                return r;
            }
            r.app = catalogue.getAsJsonObject();
            String data = call.query.get("data");
            String plain = data == null ? null : decrypt(data, string(r.app, "privateKey"));
            if (plain == null) {
                r.error = error(512100, "decode error");
                return r;
            }
            for (String pair : plain.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    r.params.put(pair.substring(0, i), pair.substring(i + 1));
                }
            }
            if (!r.params.containsKey("t")) {
                r.error = error(512100, "decode error");
            }
            return r;
        }
    }

    /** RSA/PKCS#1 v1.5, block by block, the reverse of the SDK's ParamEncryptor; null when it fails. */
    static String decrypt(String base64, String privateKey) {
        try {
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] in = Base64.getMimeDecoder().decode(base64);
            int block = (key.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += block) {
                out.write(cipher.doFinal(in, off, Math.min(block, in.length - off)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject feedback(HttpCall call, String fid) {
        JsonObject state = call.store.state(STATE);
        if (fid == null || !state.has("feedbacks") || !state.getAsJsonObject("feedbacks").has(fid)) {
            return null;
        }
        return state.getAsJsonObject("feedbacks").getAsJsonObject(fid);
    }

    /** Keeps an upload under files/, named by its MD5 and type, and returns its URL on this server. */
    private static String store(HttpCall call, Multipart.Part part, String type) throws IOException {
        String ext = type != null && type.matches("[A-Za-z0-9]{1,8}") ? type : "bin";
        String name = md5(part.data) + "." + ext;
        File dir = new File(filesDir(), "files");
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), part.data);
        JsonObject state = call.store.state(STATE);
        JsonArray uploads = state.has("uploads") ? state.getAsJsonArray("uploads") : new JsonArray();
        uploads.add(name);
        state.add("uploads", uploads);
        String host = call.header("Host");
        return "http://" + (host != null ? host : "127.0.0.1") + FILE_PATH + "?name=" + name;
    }

    private static void save(JsonObject record) throws IOException {
        Files.write(new File(filesDir(), "feedback-" + string(record, "id") + ".json").toPath(),
                record.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject findLevel(JsonArray levels, String levelId) {
        if (levels == null || levelId.isEmpty()) {
            return null;
        }
        for (JsonElement e : levels) {
            JsonObject level = e.getAsJsonObject();
            if (levelId.equals(string(level, "levelId"))) {
                return level;
            }
            JsonObject child = findLevel(level.getAsJsonArray("children"), levelId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void flatten(JsonArray levels, JsonArray out) {
        for (JsonElement e : levels) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            JsonArray children = copy.has("children") ? copy.getAsJsonArray("children") : null;
            copy.remove("children");
            out.add(copy);
            if (children != null) {
                flatten(children, out);
            }
        }
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpCall.Reply ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return json(answer);
    }

    private static HttpCall.Reply error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return json(answer);
    }

    private static HttpCall.Reply json(JsonObject answer) {
        return HttpCall.Reply.plain(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A multipart/form-data body by part name. */
    static final class Multipart {
        static final class Part {
            String fileName;
            byte[] data;
        }

        final Map<String, Part> parts = new LinkedHashMap<>();

        String text(String name) {
            Part p = parts.get(name);
            return p == null ? null : new String(p.data, StandardCharsets.UTF_8);
        }

        static Multipart parse(HttpCall call) {
            String type = call.header("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                return null;
            }
            String boundaryValue = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
            byte[] boundary = ("--" + boundaryValue).getBytes(StandardCharsets.ISO_8859_1);
            byte[] body = call.body;
            Multipart form = new Multipart();
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, boundary, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                String name = null;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition")) {
                        name = attribute(line, "name");
                        part.fileName = attribute(line, "filename");
                    }
                }
                int dataEnd = next - 2;
                part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
                if (name != null) {
                    form.parts.put(name, part);
                }
                pos = next;
            }
            return form;
        }

        private static String attribute(String line, String key) {
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
