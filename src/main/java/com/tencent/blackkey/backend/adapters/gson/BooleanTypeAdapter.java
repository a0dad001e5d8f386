/*
 * Checks the JSON kind in a fixed order, null, non-primitive, boolean, number and then string, so
 * only strings reach the text rules.
 */
package com.tencent.blackkey.backend.adapters.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads a boolean that the server may send as true/false, as a number (non-zero is true) or as a
 * string of either.
 */
public final class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A missing or JSON null value reads as false, not as null.
        if (json == null || json.isJsonNull()) {
            return false;
        }
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("not a boolean: " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // Any non-zero number is true, e.g. 0.5 and -1; only zero is false.
            return primitive.getAsDouble() != 0;
        }
        String value = primitive.getAsString().trim();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if (value.isEmpty() || "false".equalsIgnoreCase(value)) {
            return false;
        }
        // Other strings are parsed as numbers, so " 0 " is false and "2" is true, while "yes" ends
        // in a JsonParseException.
        try {
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            throw new JsonParseException("not a boolean: " + value, e);
        }
    }
}
