// Part of the local replacement of the app's servers (test code, not the app's).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's data: catalogues read from stubs/server/data/&lt;name&gt;.json (directory from the
 * system property "stubs.server.data") and mutable state per server run, seeded from the file of
 * the same name when there is one. The server handles one request at a time, so handlers may change
 * state objects in place.
 */
public final class DataStore {
    private final File dir;
    private final Map<String, JsonElement> catalogues = new HashMap<>();
    private final Map<String, JsonObject> states = new HashMap<>();

    DataStore(File dir) {
        this.dir = dir;
    }

    static File defaultDir() {
        String configured = System.getProperty("stubs.server.data");
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        File here = new File(System.getProperty("user.dir"));
        for (File d = here; d != null; d = d.getParentFile()) {
            File candidate = new File(d, "stubs/server/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return new File(here, "stubs/server/data");
    }

    /** The catalogue in data/&lt;name&gt;.json (JSON null when there is no such file). Don't change it. */
    public synchronized JsonElement catalogue(String name) {
        JsonElement e = catalogues.get(name);
        if (e == null) {
            e = read(name);
            catalogues.put(name, e);
        }
        return e;
    }

    /** Mutable state named name, seeded from data/&lt;name&gt;.json when that holds an object. */
    public synchronized JsonObject state(String name) {
        JsonObject o = states.get(name);
        if (o == null) {
            JsonElement seed = read(name);
            o = seed.isJsonObject() ? seed.getAsJsonObject() : new JsonObject();
            states.put(name, o);
        }
        return o;
    }

    /** A file under the data directory (binary data such as song files), by its relative path. */
    public File file(String relativePath) {
        return new File(dir, relativePath);
    }

    /** Drops all state, back to the data files. */
    public synchronized void reset() {
        states.clear();
    }

    private JsonElement read(String name) {
        File f = new File(dir, name + ".json");
        if (!f.isFile()) {
            return com.google.gson.JsonNull.INSTANCE;
        }
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + f, e);
        }
    }
}
