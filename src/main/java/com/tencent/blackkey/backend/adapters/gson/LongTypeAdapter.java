package com.tencent.blackkey.backend.adapters.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a long that the server may send as a number or a string; null and "" read as 0.
 */
public final class LongTypeAdapter implements JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return 0L;
        }
        try {
            String value = json.getAsString().trim();
            if (value.isEmpty()) {
                return 0L;
            }
            return json.getAsJsonPrimitive().isNumber() ? json.getAsLong() : (long) Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new JsonParseException("not a long: " + json, e);
        }
    }
}
