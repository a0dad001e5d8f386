/*
 * Gson deserializer that parses a JSON value's string form with the DateFormat passed to the
 * constructor.
 */
package com.tencent.blackkey.backend.adapters.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;

public final class DateTypeAdapter implements JsonDeserializer<Date> {
    private final DateFormat dateFormat;

    public DateTypeAdapter(@NotNull DateFormat df) {
        dateFormat = df;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context)  {
        return parseDate(json);
    }

    private Date parseDate(JsonElement json) {
        Date result;
        try {
            // A null element passes null to parse, which lands in the catch below.
            result = new Date(dateFormat.parse(json != null ? json.getAsString() : null).getTime());
        } catch (Exception e) {
            // Any failure, whether null, non-string or unparsable text, becomes new Date(0), the
            // epoch instant, so callers cannot tell bad input apart from a real epoch value.
            result = new Date(0);
        }
        return result;
    }
}
