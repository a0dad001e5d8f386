// Part of the local replacement of the app's servers (test code, not the app's): the link server
// that the link recognition asks (UrlRecognizeRequest). It fetches nothing from outside: the link's
// id (its last path segment) names, in data/links.json, the song file that stands for the video's
// sound; that sound is matched over the catalogue's song files as the microphone's feature is
// (RecognizeHandlers), and the song found is answered as the link's known result (Base64 of its
// JSON in "cache"). An unknown link, or a sound that matches nothing, gets no real address.
package stubs.server.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class LinkHandlers {
    private LinkHandlers() {
    }

    public static void register() {
        LocalServer.register("music.explore.exploreserver.GetRealUrl", LinkHandlers::realUrl);
    }

    static JsonElement realUrl(ModuleCall call) throws ModuleCall.Failure {
        String link = call.string("text");
        JsonObject data = new JsonObject();
        JsonObject links = call.store.catalogue("links").getAsJsonObject().getAsJsonObject("links");
        String id = linkId(link);
        File video = id == null || !links.has(id) ? null : call.store.file("songs/" + links.get(id).getAsString() + ".wav");
        JsonObject song = video == null || !video.isFile() ? null : match(call, frames(video));
        if (song != null) {
            data.addProperty("realUrl", link);
            data.addProperty("urlType", 1);
            data.addProperty("cache", Base64.getEncoder().encodeToString(song.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return data;
    }

    /** The last non-empty path segment of the link, or null. */
    static String linkId(String link) {
        try {
            String path = URI.create(link.trim()).getPath();
            String[] segments = path == null ? new String[0] : path.split("/");
            for (int i = segments.length - 1; i >= 0; i--) {
                if (!segments[i].isEmpty()) {
                    return segments[i];
                }
            }
        } catch (IllegalArgumentException e) {
            // not a link
        }
        return null;
    }

    /** The catalogue song whose file best matches the sound (at least the recognition's threshold), or null. */
    static JsonObject match(ModuleCall call, int[][] sound) throws ModuleCall.Failure {
        JsonObject best = null;
        double bestScore = RecognizeHandlers.THRESHOLD;
        for (JsonElement e : call.store.catalogue("songs").getAsJsonObject().getAsJsonArray("songs")) {
            JsonObject song = e.getAsJsonObject();
            JsonObject file = song.getAsJsonObject("file");
            File wav = file == null || !file.has("mediaMid") ? null : call.store.file("songs/" + file.get("mediaMid").getAsString() + ".wav");
            double score = wav == null || !wav.isFile() ? 0 : RecognizeHandlers.match(sound, frames(wav));
            if (score >= bestScore) {
                bestScore = score;
                best = song;
            }
        }
        return best;
    }

    /** The song file's fingerprint frames, as the recognition server computes them. */
    static int[][] frames(File wav) throws ModuleCall.Failure {
        try {
            return RecognizeHandlers.fingerprint(RecognizeHandlers.pcm(wav));
        } catch (Exception e) {
            throw new ModuleCall.Failure(500, "unreadable song file " + wav.getName() + ": " + e);
        }
    }
}
