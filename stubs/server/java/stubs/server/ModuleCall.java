// Part of the local replacement of the app's servers (test code, not the app's).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** One "<module>.<method>" entry of a module request, with the request's "comm" parameters. */
public final class ModuleCall {
    public final String key;
    public final String module;
    public final String method;
    public final JsonObject param;
    public final JsonObject comm;
    public final DataStore store;

    ModuleCall(String key, String module, String method, JsonObject param, JsonObject comm, DataStore store) {
        this.key = key;
        this.module = module;
        this.method = method;
        this.param = param != null ? param : new JsonObject();
        this.comm = comm != null ? comm : new JsonObject();
        this.store = store;
    }

    /**
     * The caller's user id from the common parameters ("musicid", else "qq", else the account whose
     * open id the open-id login sends as "uin"), or "0" when logged out.
     */
    public String uin() {
        for (String k : new String[]{"musicid", "qq"}) {
            JsonElement e = comm.get(k);
            if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                return e.getAsString();
            }
        }
        JsonElement openId = comm.get("uin");
        if (openId != null && openId.isJsonPrimitive()) {
            for (JsonElement e : store.catalogue("login").getAsJsonObject().getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("openId").getAsString().equals(openId.getAsString())) {
                    return e.getAsJsonObject().get("uin").getAsString();
                }
            }
        }
        return "0";
    }

    /** A string parameter; fails the entry with code 1000 when it is missing. */
    public String string(String name) throws Failure {
        JsonElement e = param.get(name);
        if (e == null || e.isJsonNull()) {
            throw new Failure(1000, "missing param " + name);
        }
        return e.getAsString();
    }

    public String string(String name, String fallback) {
        JsonElement e = param.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    public long number(String name, long fallback) throws Failure {
        JsonElement e = param.get(name);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            throw new Failure(1000, "bad param " + name);
        }
    }

    /** Ends one entry with a non-zero code; the other entries of the request are still answered. */
    public static final class Failure extends Exception {
        public final int code;
        /** The entry's data beside the code (the message the client shows), or null. */
        public final JsonObject data;

        public Failure(int code, String message) {
            this(code, message, null);
        }

        public Failure(int code, String message, JsonObject data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }
}
