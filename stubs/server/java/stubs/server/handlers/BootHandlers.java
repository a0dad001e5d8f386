// Part of the local replacement of the app's servers (test code, not the app's): the launch report
// (MusicRecognition.tangoAdvert.PromoteStatic.AppLaunch) and the unit settings (....UnitConfig).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubs.server.LocalServer;
import stubs.server.ModuleCall;

/**
 * State "boot" (seeded from data/boot.json): "activities", each promoted to the channels it lists
 * (all when the list is empty), and "unit", the unit settings. AppLaunch counts the launch under the
 * device's androidid ("launches") and answers the first activity promoted to the caller's chid, or no
 * activity; UnitConfig answers the unit settings. Addresses starting with "/" are this server's.
 */
public final class BootHandlers {
    public static final String STATE = "boot";
    private static final String MODULE = "MusicRecognition.tangoAdvert.PromoteStatic.";

    private BootHandlers() {
    }

    public static void register() {
        LocalServer.register(MODULE + "AppLaunch", BootHandlers::appLaunch);
        LocalServer.register(MODULE + "UnitConfig", BootHandlers::unitConfig);
    }

    static JsonElement appLaunch(ModuleCall call) throws ModuleCall.Failure {
        String device = call.string("androidid");
        String channel = call.string("chid", "");
        JsonObject state = call.store.state(STATE);
        if (!state.has("launches")) {
            state.add("launches", new JsonObject());
        }
        JsonObject launches = state.getAsJsonObject("launches");
        launches.addProperty(device, launches.has(device) ? launches.get(device).getAsInt() + 1 : 1);
        JsonObject answer = new JsonObject();
        JsonArray activities = state.has("activities") ? state.getAsJsonArray("activities") : new JsonArray();
        for (JsonElement e : activities) {
            JsonObject activity = e.getAsJsonObject();
            JsonArray channels = activity.getAsJsonArray("channels");
            if (channels.size() == 0 || channels.contains(new JsonPrimitive(channel))) {
                answer.add("activity", absolute(activity.deepCopy(), "image_url", "h5_url"));
                break;
            }
        }
        return answer;
    }

    static JsonElement unitConfig(ModuleCall call) {
        JsonObject answer = new JsonObject();
        JsonObject state = call.store.state(STATE);
        if (state.has("unit")) {
            answer.add("config", absolute(state.getAsJsonObject("unit").deepCopy(), "tutorial_url"));
        }
        return answer;
    }

    private static JsonObject absolute(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && o.get(key).getAsString().startsWith("/")) {
                o.addProperty(key, LocalServer.baseUrl() + o.get(key).getAsString());
            }
        }
        return o;
    }
}
