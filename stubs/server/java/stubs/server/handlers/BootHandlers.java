// Part of the local replacement of the app's servers (test code, not the app's): the launch report
// (MusicRecognition.tangoAdvert.PromoteStatic.AppLaunch), the unit settings (....UnitConfig) and the
// signed-in user's device report (MusicRecognition.tangoUser.UserSerImpl.AppLaunch).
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
 * activity; UnitConfig answers the unit settings. The user's AppLaunch keeps the device's ids
 * (qimei, imei, androidid, wid, channelid) under the caller's open id ("devices"). Addresses starting with "/" are this server's.
 */
public final class BootHandlers {
    public static final String STATE = "boot";
    private static final String MODULE = "MusicRecognition.tangoAdvert.PromoteStatic.";

    private BootHandlers() {
    }

    public static void register() {
        LocalServer.register(MODULE + "AppLaunch", BootHandlers::appLaunch);
        LocalServer.register(MODULE + "UnitConfig", BootHandlers::unitConfig);
        LocalServer.register("MusicRecognition.tangoUser.UserSerImpl.AppLaunch", BootHandlers::userLaunch);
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

    /** Keeps the device's ids for the signed-in caller (code 1000 when it isn't signed in). */
    static JsonElement userLaunch(ModuleCall call) throws ModuleCall.Failure {
        JsonObject account = MineHandlers.account(call);
        JsonObject ids = new JsonObject();
        for (String key : new String[]{"qimei", "imei", "androidid", "wid", "channelid"}) {
            ids.addProperty(key, call.string(key, ""));
        }
        JsonObject state = call.store.state(STATE);
        if (!state.has("devices")) {
            state.add("devices", new JsonObject());
        }
        state.getAsJsonObject("devices").add(account.get("openId").getAsString(), ids);
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 0);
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

    /** o with each of its keys that is an address of this server ("/...") made a full address. */
    static JsonObject absolute(JsonObject o, String... keys) {
        for (String key : keys) {
            if (o.has(key) && o.get(key).getAsString().startsWith("/")) {
                o.addProperty(key, LocalServer.baseUrl() + o.get(key).getAsString());
            }
        }
        return o;
    }
}
