// Part of the local replacement of the app's servers (test code, not the app's): the statistics
// endpoint the tracker's reports are posted to (/sdk/fcgi-bin/sdk.fcg).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.HttpCall;
import stubs.server.LocalServer;

/**
 * Takes a batch {"common":{"_appid":..,...},"items":[{"_key":..,...},...]} and keeps each item,
 * with the batch's common fields added where the item has none of its own, under state
 * "statistics" ("items", in arrival order). Answers 200 {"code":0,"count":n}; a body that is not
 * such a batch (no common object with "_appid", items not an array of objects each with "_key")
 * gets 400 and nothing is kept.
 */
public final class StatisticsHandlers {
    public static final String PATH = "/sdk/fcgi-bin/sdk.fcg";
    public static final String STATE = "statistics";

    private StatisticsHandlers() {
    }

    public static void register() {
        LocalServer.registerPath(PATH, StatisticsHandlers::report);
    }

    static HttpCall.Reply report(HttpCall call) {
        JsonObject batch;
        try {
            JsonElement parsed = JsonParser.parseString(call.bodyText());
            batch = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            batch = null;
        }
        if (batch == null || !batch.has("common") || !batch.get("common").isJsonObject()
                || !batch.getAsJsonObject("common").has("_appid")
                || !batch.has("items") || !batch.get("items").isJsonArray()) {
            return badRequest();
        }
        JsonObject common = batch.getAsJsonObject("common");
        JsonArray items = batch.getAsJsonArray("items");
        for (JsonElement item : items) {
            if (!item.isJsonObject() || !item.getAsJsonObject().has("_key")) {
                return badRequest();
            }
        }
        JsonObject state = call.store.state(STATE);
        // a new list in place of the old one: a reader on another thread goes on reading the old one whole
        JsonArray kept = new JsonArray();
        if (state.has("items")) {
            kept.addAll(state.getAsJsonArray("items"));
        }
        for (JsonElement item : items) {
            JsonObject record = item.getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> field : common.entrySet()) {
                if (!record.has(field.getKey())) {
                    record.add(field.getKey(), field.getValue());
                }
            }
            kept.add(record);
        }
        state.add("items", kept);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("count", items.size());
        return HttpCall.Reply.plain(200, "application/json",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static HttpCall.Reply badRequest() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 400);
        return HttpCall.Reply.plain(400, "application/json",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
