// Part of the local replacement of the app's servers (test code, not the app's): the recognition
// server. It takes a feature as the app's recognizer sends it (AES of a text header, a zero byte and
// the fingerprint of stubs/native's MusicWrapper stand-in), computes the same fingerprint over every
// catalogue song that has a song file (data/songs/<file mid>.wav) and answers the song whose frames
// best match the feature's sounding frames, or no song when no match reaches the threshold.
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import stubs.server.HttpCall;
import stubs.server.LocalServer;

public final class RecognizeHandlers {
    /** The key the app's Recognizer encrypts its features with. */
    private static final byte[] KEY = "YOUR_16BYTE_KEY_".getBytes(StandardCharsets.US_ASCII);
    static final int FRAME = 256;
    static final int BANDS = 32;
    /** A frame whose loudest band is below this (in the fingerprint's dB) is silence. */
    static final int LOUD = 50;
    /** The least mean correlation of the sounding frames that counts as a match. */
    static final double THRESHOLD = 0.8;
    /** The least sounding frames (about 0.3 s) a feature must have to be matched. */
    static final int MIN_FRAMES = 10;

    private static final Map<String, int[][]> FINGERPRINTS = new HashMap<>();

    private RecognizeHandlers() {
    }

    public static void register() {
        LocalServer.registerPath("/humming/search", RecognizeHandlers::search);
    }

    static HttpCall.Reply search(HttpCall call) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        byte[] plain;
        try {
            plain = cipher.doFinal(call.body);
        } catch (Exception e) {
            return HttpCall.Reply.plain(400, "application/json", "{\"code\":400}".getBytes(StandardCharsets.UTF_8));
        }
        int zero = 0;
        while (zero < plain.length && plain[zero] != 0) {
            zero++;
        }
        int[][] feature = frames(plain, zero + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", feature == null ? 1 : 0);
        answer.addProperty("session_id", parseLong(call.query.get("sessionid")));
        JsonArray result = new JsonArray();
        if (feature != null) {
            JsonObject best = null;
            double bestScore = THRESHOLD;
            for (JsonElement e : call.store.catalogue("songs").getAsJsonObject().getAsJsonArray("songs")) {
                JsonObject song = e.getAsJsonObject();
                int[][] reference = fingerprint(call, song);
                double score = reference == null ? 0 : match(feature, reference);
                if (score >= bestScore) {
                    bestScore = score;
                    best = song;
                }
            }
            if (best != null) {
                JsonObject item = new JsonObject();
                item.add("song", best);
                item.addProperty("score", Math.round(bestScore * 1000) / 1000.0);
                item.addProperty("vibrate", false);
                result.add(item);
            }
        }
        answer.add("result", result);
        return HttpCall.Reply.plain(200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The band bytes of the feature after its header ('Q','F', version, bands, count, start), or null. */
    static int[][] frames(byte[] data, int at) {
        if (data.length < at + 8 || data[at] != 'Q' || data[at + 1] != 'F' || data[at + 3] != BANDS) {
            return null;
        }
        int count = (data[at + 4] & 0xff) | (data[at + 5] & 0xff) << 8;
        if (data.length < at + 8 + count * BANDS) {
            return null;
        }
        int[][] frames = new int[count][BANDS];
        for (int i = 0; i < count; i++) {
            for (int b = 0; b < BANDS; b++) {
                frames[i][b] = data[at + 8 + i * BANDS + b] & 0xff;
            }
        }
        return frames;
    }

    /**
     * The best mean correlation of the feature's sounding frames with the song's frames at one
     * offset, over the offsets where enough of them fall inside the song.
     */
    static double match(int[][] feature, int[][] song) {
        double best = 0;
        for (int offset = -feature.length + 1; offset < song.length; offset++) {
            double sum = 0;
            int n = 0;
            for (int i = 0; i < feature.length; i++) {
                int j = offset + i;
                if (j >= 0 && j < song.length && loud(feature[i])) {
                    sum += correlation(feature[i], song[j]);
                    n++;
                }
            }
            if (n >= MIN_FRAMES && sum / n > best) {
                best = sum / n;
            }
        }
        return best;
    }

    static boolean loud(int[] frame) {
        for (int v : frame) {
            if (v >= LOUD) {
                return true;
            }
        }
        return false;
    }

    static double correlation(int[] a, int[] b) {
        double ma = 0, mb = 0;
        for (int i = 0; i < a.length; i++) {
            ma += a[i];
            mb += b[i];
        }
        ma /= a.length;
        mb /= b.length;
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    private static synchronized int[][] fingerprint(HttpCall call, JsonObject song) throws Exception {
        JsonObject file = song.getAsJsonObject("file");
        if (file == null || !file.has("mediaMid")) {
            return null;
        }
        String mid = file.get("mediaMid").getAsString();
        if (!FINGERPRINTS.containsKey(mid)) {
            File wav = call.store.file("songs/" + mid + ".wav");
            FINGERPRINTS.put(mid, wav.isFile() ? fingerprint(pcm(wav)) : null);
        }
        return FINGERPRINTS.get(mid);
    }

    /** The song file as 8 kHz 16-bit mono samples (the format the app records in). */
    static short[] pcm(File wav) throws Exception {
        AudioFormat target = new AudioFormat(8000, 16, 1, true, false);
        try (AudioInputStream in = AudioSystem.getAudioInputStream(target, AudioSystem.getAudioInputStream(wav))) {
            byte[] bytes = in.readAllBytes();
            short[] samples = new short[bytes.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) ((bytes[2 * i] & 0xff) | bytes[2 * i + 1] << 8);
            }
            return samples;
        }
    }

    /** The same frames as the app's fingerprinter: Hann-windowed 256-sample frames, 32 bands of dB. */
    static int[][] fingerprint(short[] samples) {
        int count = samples.length / FRAME;
        int[][] frames = new int[count][BANDS];
        double[] x = new double[FRAME];
        int perBand = FRAME / 2 / BANDS;
        for (int f = 0; f < count; f++) {
            for (int n = 0; n < FRAME; n++) {
                x[n] = samples[f * FRAME + n] * (0.5 - 0.5 * Math.cos(2 * Math.PI * n / (FRAME - 1)));
            }
            for (int b = 0; b < BANDS; b++) {
                double energy = 0;
                for (int k = b * perBand; k < (b + 1) * perBand; k++) {
                    double re = 0, im = 0;
                    for (int n = 0; n < FRAME; n++) {
                        re += x[n] * Math.cos(2 * Math.PI * k * n / FRAME);
                        im -= x[n] * Math.sin(2 * Math.PI * k * n / FRAME);
                    }
                    energy += re * re + im * im;
                }
                frames[f][b] = (int) Math.min(255, 10 * Math.log10(energy / perBand + 1));
            }
        }
        return frames;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
