package com.tencent.aisee.proguard;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON helpers for the HTTP log.
 */
public class JsonCodec {

    /**
     * @return the parsed tree, or the text itself when it is no JSON
     */
    public static Object parse(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (Exception e) {
            return json;
        }
    }

    public static String prettyPrint(Object json) {
        if (json instanceof JsonElement) {
            return new GsonBuilder().setPrettyPrinting().create().toJson((JsonElement) json);
        }
        return String.valueOf(json);
    }
}
