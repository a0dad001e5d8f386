/*
 * Keeps two shared Gson instances. One is built with serializeNulls and parses for both fromJson
 * overloads. The other is a plain default instance that getDefaultGson returns.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class GsonUtils {
    private static final Gson serializeNullsGson = buildGson(true);

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return serializeNullsGson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return serializeNullsGson.fromJson(json, typeOfT);
    }

    private static Gson buildGson(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.create();
    }

    /**
     * Static fields initialise in text order. buildGson reads neither field, so declaring this one
     * after the method is harmless.
     */
    private static final Gson defaultGson = buildGson(false);

    public static Gson getDefaultGson() {
        return defaultGson;
    }
}
