package com.tencent.qqmusiccommon.cgi.response.parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

/** Parsing of module responses: {"code":..,"ts":..,"<module>.<method>":{"code":..,"data":{..}},..}. */
public final class ModuleRespUtil {
    private ModuleRespUtil() {
    }

    /** The bytes as a JSON object, or null when they are not one. */
    public static JsonObject safeToJsonObj(byte[] bytes) {
        try {
            return JsonHelper.parseJsonObjectBytes(bytes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Adds the module under key: its "code" (1000008 when missing) and its "data" as the value. A key
     * whose entry is not an object is skipped.
     */
    public static void parseModule(ModuleResp moduleResp, String key, JsonObject json, MRConverter converter) {
        JsonElement element = json.get(key);
        if (element == null || !element.isJsonObject()) {
            return;
        }
        JsonObject entry = element.getAsJsonObject();
        ModuleResp.ModuleItem item = ModuleResp.ModuleItem.withSerializer(converter.parcelable).withConverter(converter.converter);
        item.code = JsonHelper.getInt(entry, "code", 1000008);
        JsonObject data = JsonHelper.getJsonObject(entry, "data", null);
        item.data = data;
        item.setData(data);
        moduleResp.putModule(key, item);
    }
}
