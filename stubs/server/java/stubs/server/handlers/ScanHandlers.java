// Part of the local replacement of the app's servers (test code, not the app's): the camera scan.
// The scan model's settings and file (data/scan.json: a model of this project's own format that the
// interpreter stand-in in stubs/native/tflite_jni.c runs), the MV search over frame vectors, the
// singer search over a picture, and songs' MVs; the pictures matched are the server's own: each
// catalogue album's cover (SongHandlers) for its songs' MVs and a plain portrait per singer.
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import stubs.server.HttpCall;
import stubs.server.LocalServer;
import stubs.server.ModuleCall;

/**
 * A picture's vector is what the scan model computes: each channel scaled to [-1, 1] and averaged
 * over each cell of a grid x grid split. A frame vector matches a picture when their similarity
 * (1 - root mean square difference / 2) reaches minSimilarity; the best matches are answered.
 */
public final class ScanHandlers {
    static final String MODULE = "music.scan.soundFoundscanServer";
    static final String MODEL_PATH = "/scan/model";
    static final String SINGER_PATH = "/singer/";

    private ScanHandlers() {
    }

    public static void register() {
        LocalServer.register(MODULE + ".GetScanModel", ScanHandlers::model);
        LocalServer.register(MODULE + ".ScanSearch", ScanHandlers::searchMv);
        LocalServer.register("platform.faceSearch.SingerDetect.searchSinger", ScanHandlers::searchSinger);
        LocalServer.register("MvService.MvInfoProServer.GetMvBySongid", ScanHandlers::songMvs);
        LocalServer.registerPath(MODEL_PATH, ScanHandlers::modelFile);
        for (JsonElement e : songs()) {
            for (JsonElement singer : e.getAsJsonObject().getAsJsonArray("singer")) {
                LocalServer.registerPath(SINGER_PATH + singer.getAsJsonObject().get("mid").getAsString(), ScanHandlers::portrait);
            }
        }
    }

    static JsonObject config() {
        return LocalServer.store().catalogue("scan").getAsJsonObject();
    }

    static JsonArray songs() {
        return LocalServer.store().catalogue("songs").getAsJsonObject().getAsJsonArray("songs");
    }

    static byte[] modelBytes() {
        JsonObject m = config().getAsJsonObject("model");
        int side = m.get("side").getAsInt();
        ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[] {'S', 'C', 'N', 'V'}).putInt(side).putInt(side).putInt(3).putInt(m.get("grid").getAsInt());
        return b.array();
    }

    static JsonElement model(ModuleCall call) {
        JsonObject m = config().getAsJsonObject("model");
        JsonObject data = new JsonObject();
        data.addProperty("version", m.get("version").getAsInt());
        data.addProperty("url", LocalServer.baseUrl() + MODEL_PATH + "?version=" + m.get("version").getAsInt());
        data.addProperty("size", modelBytes().length);
        data.addProperty("thread", m.get("thread").getAsInt());
        data.addProperty("gray", m.get("gray").getAsInt());
        return data;
    }

    static HttpCall.Reply modelFile(HttpCall call) {
        return HttpCall.Reply.plain(200, "application/octet-stream", modelBytes());
    }

    /** A singer's portrait: a PNG square in the singer's own colour. */
    static HttpCall.Reply portrait(HttpCall call) throws Exception {
        BufferedImage image = plain(singerColour(call.path.substring(SINGER_PATH.length())), 150);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return HttpCall.Reply.plain(200, "image/png", out.toByteArray());
    }

    static int coverColour(String albumMid) {
        return Integer.parseInt(MediaHandlers.hash("cover:" + albumMid, 3), 16);
    }

    static int singerColour(String singerMid) {
        return Integer.parseInt(MediaHandlers.hash("singer:" + singerMid, 3), 16);
    }

    static BufferedImage plain(int rgb, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return image;
    }

    /** The model's vector of a picture. */
    static float[] vector(BufferedImage image) {
        int grid = config().getAsJsonObject("model").get("grid").getAsInt();
        int w = image.getWidth();
        int h = image.getHeight();
        float[] v = new float[grid * grid * 3];
        for (int gy = 0; gy < grid; gy++) {
            for (int gx = 0; gx < grid; gx++) {
                double[] sum = new double[3];
                int n = 0;
                for (int y = gy * h / grid; y < (gy + 1) * h / grid; y++) {
                    for (int x = gx * w / grid; x < (gx + 1) * w / grid; x++) {
                        int rgb = image.getRGB(x, y);
                        sum[0] += (rgb >> 16) & 0xff;
                        sum[1] += (rgb >> 8) & 0xff;
                        sum[2] += rgb & 0xff;
                        n++;
                    }
                }
                for (int c = 0; c < 3; c++) {
                    v[(gy * grid + gx) * 3 + c] = (float) ((sum[c] / Math.max(1, n) - 127.5) / 127.5);
                }
            }
        }
        return v;
    }

    static double similarity(float[] a, float[] b) {
        if (a.length != b.length) {
            return 0;
        }
        double sq = 0;
        for (int i = 0; i < a.length; i++) {
            sq += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return 1 - Math.sqrt(sq / a.length) / 2;
    }

    /** The mean of the frames' vectors (each frame's floats little-endian, frames of equal length). */
    static float[] frames(byte[] bytes, int count) throws ModuleCall.Failure {
        if (count <= 0 || bytes.length == 0 || bytes.length % count != 0 || (bytes.length / count) % 4 != 0) {
            throw new ModuleCall.Failure(1000, "bad features");
        }
        int size = bytes.length / count / 4;
        float[] mean = new float[size];
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int f = 0; f < count; f++) {
            for (int i = 0; i < size; i++) {
                mean[i] += b.getFloat() / count;
            }
        }
        return mean;
    }

    static JsonElement searchMv(ModuleCall call) throws ModuleCall.Failure {
        byte[] features;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(
                Base64.getMimeDecoder().decode(call.string("info"))))) {
            features = in.readAllBytes();
        } catch (java.io.IOException | IllegalArgumentException e) {
            throw new ModuleCall.Failure(1000, "bad info");
        }
        float[] frame = frames(features, (int) call.number("num_feature", 0));
        double min = config().get("minSimilarity").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : songs()) {
            JsonObject song = e.getAsJsonObject();
            if (!song.has("mv")) {
                continue;
            }
            String albumMid = song.getAsJsonObject("album").get("mid").getAsString();
            double sim = similarity(frame, vector(plain(coverColour(albumMid), 64)));
            if (sim < min) {
                continue;
            }
            String vid = song.getAsJsonObject("mv").get("vid").getAsString();
            JsonObject r = new JsonObject();
            r.addProperty("mvNumber", vid);
            r.addProperty("playUrl", vid);
            r.addProperty("coverFullUrl", LocalServer.baseUrl() + SongHandlers.COVER_PATH + albumMid);
            r.addProperty("title", song.get("title").getAsString());
            r.addProperty("singer", song.getAsJsonArray("singer").get(0).getAsJsonObject().get("name").getAsString());
            r.addProperty("score", (int) Math.round(sim * 100));
            r.addProperty("similarity", sim);
            found.add(r);
        }
        found.sort((a, b) -> Double.compare(b.get("similarity").getAsDouble(), a.get("similarity").getAsDouble()));
        JsonArray result = new JsonArray();
        found.stream().limit(Math.max(1, call.number("need_res", 3))).forEach(result::add);
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data;
    }

    static JsonElement searchSinger(ModuleCall call) throws ModuleCall.Failure {
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(call.string("image"))));
        } catch (java.io.IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            throw new ModuleCall.Failure(1000, "bad image");
        }
        float[] picture = vector(image);
        double min = config().get("minSimilarity").getAsDouble();
        JsonObject best = null;
        double bestSim = min;
        for (JsonElement e : songs()) {
            JsonObject singer = e.getAsJsonObject().getAsJsonArray("singer").get(0).getAsJsonObject();
            double sim = similarity(picture, vector(plain(singerColour(singer.get("mid").getAsString()), 64)));
            if (sim >= bestSim) {
                best = singer;
                bestSim = sim;
            }
        }
        JsonObject data = new JsonObject();
        JsonArray titles = new JsonArray();
        if (best != null) {
            for (JsonElement e : songs()) {
                JsonObject song = e.getAsJsonObject();
                if (song.getAsJsonArray("singer").get(0).getAsJsonObject().get("mid").equals(best.get("mid"))) {
                    titles.add(song.get("title").getAsString());
                }
            }
        }
        data.addProperty("singerId", best == null ? "" : best.get("id").getAsString());
        data.addProperty("singerMid", best == null ? "" : best.get("mid").getAsString());
        data.addProperty("singerName", best == null ? "" : best.get("name").getAsString());
        data.add("songList", titles);
        return data;
    }

    /** Each asked song mid's MV, under "mvinfo" by mid; songs without an MV are left out. */
    static JsonElement songMvs(ModuleCall call) {
        JsonObject infos = new JsonObject();
        JsonElement mids = call.param.get("mids");
        if (mids != null && mids.isJsonArray()) {
            for (JsonElement mid : mids.getAsJsonArray()) {
                for (JsonElement e : songs()) {
                    JsonObject song = e.getAsJsonObject();
                    if (song.get("mid").equals(mid) && song.has("mv")) {
                        JsonObject info = new JsonObject();
                        String vid = song.getAsJsonObject("mv").get("vid").getAsString();
                        info.addProperty("id", vid);
                        info.addProperty("vid", vid);
                        info.addProperty("cover", LocalServer.baseUrl() + SongHandlers.COVER_PATH
                                + song.getAsJsonObject("album").get("mid").getAsString());
                        info.addProperty("title", song.get("title").getAsString());
                        info.add("singers", song.getAsJsonArray("singer"));
                        infos.add(mid.getAsString(), info);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("mvinfo", infos);
        return data;
    }
}
