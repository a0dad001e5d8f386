// Part of the local replacement of the app's servers (test code, not the app's): what the
// network layer itself requests (the access CGI with its per-area host lists, and the probes it
// sends after failures).
package stubs.server.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubs.server.HttpCall;
import stubs.server.LocalServer;

public final class NetworkHandlers {
    /** Paths the app's CycloneConfig names under its server base URL. */
    public static final String ACCESS_PATH = "/cgi-bin/access.fcg";
    public static final String CONNECTION_TEST_PATH = "/connectiontest";
    public static final String IMAGE_TEST_PATH = "/probe/img.png";
    public static final String THIRD_TEST_PATH = "/probe/third";

    private NetworkHandlers() {
    }

    public static void register() {
        LocalServer.registerPath(ACCESS_PATH, NetworkHandlers::access);
        LocalServer.registerPath(CONNECTION_TEST_PATH, NetworkHandlers::probe);
        LocalServer.registerPath(IMAGE_TEST_PATH, NetworkHandlers::probe);
        LocalServer.registerPath(THIRD_TEST_PATH, NetworkHandlers::probe);
    }

    /**
     * The access CGI: the body is the client's common parameters as one JSON object; the answer lists
     * the addresses of data/network.json "access" for each host group and area, and the address type
     * (1 = IPv6) the data gives for the client's network type ("nettype").
     */
    static HttpCall.Reply access(HttpCall call) {
        JsonObject params;
        try {
            JsonElement e = JsonParser.parseString(call.bodyText());
            params = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return HttpCall.Reply.html(200, "Bad request");
        }
        JsonElement data = call.store.catalogue("network");
        JsonObject access = data.isJsonObject() && data.getAsJsonObject().has("access")
                ? data.getAsJsonObject().getAsJsonObject("access") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        JsonObject groups = access.has("groups") ? access.getAsJsonObject("groups") : new JsonObject();
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            for (Map.Entry<String, JsonElement> area : group.getValue().getAsJsonObject().entrySet()) {
                JsonArray list = new JsonArray();
                list.addAll(area.getValue().getAsJsonArray());
                answer.add(area.getKey() + group.getKey(), list);
            }
        }
        String netType = params.has("nettype") ? params.get("nettype").getAsString() : "";
        JsonObject ipv6 = access.has("ipv6ByNetType") ? access.getAsJsonObject("ipv6ByNetType") : new JsonObject();
        answer.addProperty("ipType", ipv6.has(netType) && ipv6.get(netType).getAsBoolean() ? 1 : 0);
        return HttpCall.Reply.cgi(answer.toString());
    }

    /** Connectivity probes: reachable means any 2xx. */
    static HttpCall.Reply probe(HttpCall call) {
        if (!"GET".equals(call.method) && !"HEAD".equals(call.method)) {
            return HttpCall.Reply.html(405, "Method not allowed");
        }
        return HttpCall.Reply.plain(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }
}
