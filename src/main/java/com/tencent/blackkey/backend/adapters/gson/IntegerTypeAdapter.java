/*
 * Arrays, objects and unparseable text all end as a JsonParseException wrapping the original
 * runtime error.
 */
package com.tencent.blackkey.backend.adapters.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an int that the server may send as a number or a string; null and "" read as 0.
 */
public final class IntegerTypeAdapter implements JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return 0;
        }
        try {
            String value = json.getAsString().trim();
            if (value.isEmpty()) {
                return 0;
            }
            // Numeric strings go through double and are cast, so "3.9" gives 3, "-3.9" gives -3
            // and "1e10" saturates to Integer.MAX_VALUE.
            return json.getAsJsonPrimitive().isNumber() ? json.getAsInt() : (int) Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new JsonParseException("not an int: " + json, e);
        }
    }
}
