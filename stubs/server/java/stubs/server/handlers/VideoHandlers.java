// Part of the local replacement of the app's servers (test code, not the app's): the video player's
// requests over data/videos.json: a video's details (the fields the caller requires), its files'
// URLs (each file is a song file of data/media.json, served by MediaHandlers) and the videos related
// to it (the others, those sharing one of its singers first, then by play count).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class VideoHandlers {
    private VideoHandlers() {
    }

    public static void register() {
        LocalServer.register("video.VideoDataServer.get_video_info_batch", VideoHandlers::details);
        LocalServer.register("gosrf.Stream.MvUrlProxy.GetMvUrls", VideoHandlers::urls);
        LocalServer.register("video.VideoLogicServer.rec_video_byvid", VideoHandlers::related);
    }

    /** Each known vid of "vidlist" with the "required" fields (all without it); unknown vids are left out. */
    static JsonElement details(ModuleCall call) throws ModuleCall.Failure {
        JsonObject data = new JsonObject();
        for (JsonElement vid : array(call, "vidlist")) {
            JsonObject video = find(call, vid.getAsString());
            if (video != null) {
                data.add(vid.getAsString(), fields(video, call.param.get("required")));
            }
        }
        return data;
    }

    /** Each known vid of "vids" with its files: file type and the URL of its media file. */
    static JsonElement urls(ModuleCall call) throws ModuleCall.Failure {
        JsonObject data = new JsonObject();
        for (JsonElement vid : array(call, "vids")) {
            JsonObject video = find(call, vid.getAsString());
            if (video == null) {
                continue;
            }
            JsonArray files = new JsonArray();
            for (JsonElement e : video.getAsJsonArray("files")) {
                JsonObject file = new JsonObject();
                file.addProperty("filetype", e.getAsJsonObject().get("filetype").getAsInt());
                JsonArray urls = new JsonArray();
                urls.add(MediaHandlers.fileUrl(e.getAsJsonObject().get("media").getAsString()));
                file.add("freeflow_url", urls);
                files.add(file);
            }
            data.add(vid.getAsString(), files);
        }
        return data;
    }

    /** The other videos, those sharing a singer with "vid" first, then by play count; an unknown vid fails. */
    static JsonElement related(ModuleCall call) throws ModuleCall.Failure {
        String vid = call.string("vid");
        JsonObject video = find(call, vid);
        if (video == null) {
            throw new ModuleCall.Failure(2000, "unknown video " + vid);
        }
        List<JsonObject> others = new ArrayList<>();
        for (JsonElement e : call.store.catalogue("videos").getAsJsonObject().getAsJsonArray("videos")) {
            if (!vid.equals(e.getAsJsonObject().get("vid").getAsString())) {
                others.add(e.getAsJsonObject());
            }
        }
        others.sort((a, b) -> {
            int bySinger = Boolean.compare(sharesSinger(video, b), sharesSinger(video, a));
            return bySinger != 0 ? bySinger : Long.compare(b.get("playcnt").getAsLong(), a.get("playcnt").getAsLong());
        });
        JsonArray list = new JsonArray();
        for (JsonObject other : others) {
            list.add(fields(other, call.param.get("required")));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private static boolean sharesSinger(JsonObject a, JsonObject b) {
        for (JsonElement x : a.getAsJsonArray("singers")) {
            for (JsonElement y : b.getAsJsonArray("singers")) {
                if (x.getAsJsonObject().get("id").equals(y.getAsJsonObject().get("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject fields(JsonObject video, JsonElement required) {
        JsonObject out = new JsonObject();
        for (String key : video.keySet()) {
            if (!"files".equals(key) && (required == null || !required.isJsonArray() || required.getAsJsonArray().contains(new JsonPrimitive(key)))) {
                out.add(key, video.get(key).deepCopy());
            }
        }
        return out;
    }

    private static JsonObject find(ModuleCall call, String vid) {
        for (JsonElement e : call.store.catalogue("videos").getAsJsonObject().getAsJsonArray("videos")) {
            if (vid.equals(e.getAsJsonObject().get("vid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray array(ModuleCall call, String name) throws ModuleCall.Failure {
        JsonElement e = call.param.get(name);
        if (e == null || !e.isJsonArray()) {
            throw new ModuleCall.Failure(1000, "missing param " + name);
        }
        return e.getAsJsonArray();
    }
}
