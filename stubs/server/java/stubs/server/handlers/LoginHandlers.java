// Part of the local replacement of the app's servers (test code, not the app's): the login server
// (data/login.json lists the accounts with their login type, open ids and refresh token).
package stubs.server.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;


import stubs.server.LocalServer;
import stubs.server.ModuleCall;

public final class LoginHandlers {
    /** The refresh token, login type or open id does not match the account's. */
    public static final int REFUSED = 1001;
    /** Access tokens last a week. */
    static final long TOKEN_SECONDS = 7L * 24 * 3600;

    private LoginHandlers() {
    }

    public static void register() {
        LocalServer.register("music.login.LoginServer.Login", LoginHandlers::login);
        LocalServer.register("music.login.LoginServer.OpenAuth", LoginHandlers::openAuth);
    }

    /**
     * Checks the account's refresh token, login type and open id, and answers a music key and an
     * access token derived from the account and the current day, with the profile and VIP record.
     */
    static JsonElement login(ModuleCall call) throws ModuleCall.Failure {
        String uin = call.string("uin");
        JsonObject account = null;
        for (JsonElement e : call.store.catalogue("login").getAsJsonObject().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uin").getAsString().equals(uin)) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null
                || !account.get("refreshToken").getAsString().equals(call.string("refreshToken"))
                || account.get("loginType").getAsLong() != call.number("loginType", -1)
                || !account.get("openId").getAsString().equals(call.string("openId", ""))) {
            throw new ModuleCall.Failure(REFUSED, "login refused for " + uin);
        }
        long now = System.currentTimeMillis() / 1000;
        String day = String.valueOf(now / (24 * 3600));
        JsonObject key = new JsonObject();
        key.addProperty("openId", account.get("openId").getAsString());
        key.addProperty("unionId", account.get("unionId").getAsString());
        key.addProperty("refreshToken", account.get("refreshToken").getAsString());
        key.addProperty("musicKey", MediaHandlers.hash("key:" + uin + ":" + day, 10));
        key.addProperty("accessToken", MediaHandlers.hash("access:" + uin + ":" + day, 10));
        key.addProperty("expiredTime", now + TOKEN_SECONDS);
        JsonObject user = new JsonObject();
        for (String field : new String[]{"name", "avatar", "intro", "gender", "birth"}) {
            user.add(field, account.get(field));
        }
        JsonObject vipRecord = account.getAsJsonObject("vip");
        JsonObject vip = new JsonObject();
        vip.add("vipFlag", vipRecord.get("flag"));
        vip.add("level", vipRecord.get("level"));
        vip.add("startTime", vipRecord.get("start"));
        vip.add("endTime", vipRecord.get("end"));
        JsonObject data = new JsonObject();
        data.add("key", key);
        data.add("user", user);
        data.add("vip", vip);
        return data;
    }

    /**
     * The open-id sign-in of an account (the partner's sign-in, which the login page stands in for):
     * its login type and the sign-in answer, URL-safe Base64 of the open id, a token (the music key
     * the login gives today) and when the token expires; an unknown account is refused.
     */
    static JsonElement openAuth(ModuleCall call) throws ModuleCall.Failure {
        String uin = call.string("uin");
        JsonObject account = null;
        for (JsonElement e : call.store.catalogue("login").getAsJsonObject().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uin").getAsString().equals(uin)) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null) {
            throw new ModuleCall.Failure(REFUSED, "unknown account " + uin);
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject answer = new JsonObject();
        answer.add("openId", account.get("openId"));
        answer.addProperty("openToken", MediaHandlers.hash("key:" + uin + ":" + now / (24 * 3600), 10));
        answer.addProperty("expireTime", now + TOKEN_SECONDS);
        JsonObject data = new JsonObject();
        data.add("loginType", account.get("loginType"));
        data.addProperty("encryptString", Base64.getUrlEncoder().withoutPadding()
                .encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
        return data;
    }
}
