/*
 * Wraps one shared Gson instance, built once by init, so callers can convert between JSON text,
 * JSON trees and Java objects, and read typed values from a JsonObject with a fallback. Every
 * conversion method reads the static GSON field and throws Kotlin's uninitialized-property
 * exception if init has not run first. The typed getters all go through getPrimitive. It checks
 * that the key holds a JSON primitive, lets a listener pair decide whether that primitive suits
 * the wanted type and convert it, and returns the default whenever a step fails.
 */
package com.tencent.blackkey.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.blackkey.common.log.Logger;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 将一些通常使用场景的用法封装到这里
 */
public final class GsonHelper {
    public static final GsonHelper instance = new GsonHelper();

    /**
     * Set only by init; null until then, and replaced if init is called again.
     */
    private static Gson GSON;

    private GsonHelper() {
    }

    /**
     * The callback configures a fresh GsonBuilder before create() is called; when it is null,
     * plain Gson defaults are used.
     */
    public static void init(Function1<? super GsonBuilder, Unit> with) {
        Gson gson;
        if(with != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            with.invoke(gsonBuilder);
            gson = gsonBuilder.create();
        } else {
            gson = new Gson();
        }

        GSON = gson;
    }

    public static Gson getGson() {
        Gson gson = GSON;
        if (gson == null) {
            // Reached whenever init was never called, so callers must initialize before any
            // conversion.
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        return gson;
    }

    /**
     * 用于从字符串转成Java对象
     *
     * @throws JsonSyntaxException 当json字符串错误时抛出
     */
    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        Gson gson = GSON;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        return gson.fromJson(json, classOfT);
    }

    /**
     * The same for a generic type, such as a list of a given element type.
     */
    public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        Gson gson = GSON;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        return gson.fromJson(json, typeOfT);
    }

    public static <T> T parseFromJson(JsonElement data, Class<T> tClass) throws JsonSyntaxException {
        Gson gson = GSON;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        return gson.fromJson(data, tClass);
    }

    /**
     * 将Java对象转成Json字符串
     */
    public static String toJson(Object object) {
        Gson gson = GSON;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        return gson.toJson(object);
    }

    /**
     * 将Json对象转成Json字符串
     */
    public static String toJsonString(JsonElement jsonObject) {
        Gson gson = GSON;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        return gson.toJson(jsonObject);
    }

    /**
     * 将Java数组List转成{@link JsonArray}
     */
    public static <T> JsonArray mapArray(List<? extends T> list, TypeToken<?> typeToken) {
        Gson gson = GSON;
        if (gson == null) {
            Intrinsics.throwUninitializedPropertyAccessException("GSON");
        }
        // The TypeToken supplies the element type that the List has lost to erasure; the tree must
        // come out as an array or getAsJsonArray throws.
        JsonElement element = gson.toJsonTree(list, typeToken.getType());
        return element.getAsJsonArray();
    }

    /**
     * Only JSON strings count: with {"k": 5}, reading "k" yields defValue, not "5".
     */
    public static String getString(JsonObject enterPayloadObject, String key, String defValue) {
        return getPrimitive(enterPayloadObject, key, defValue, new IGetPrimitiveListener<String>() {
            @Override
            public boolean isCorrectType( JsonPrimitive arg) {
                return arg.isString();
            }

            @Override
            public String map(JsonPrimitive arg) {
                return arg.getAsString();
            }
        });
    }

    public static int getInt(JsonObject enterPayloadObject, String key, int defValue) {
        Object o = getPrimitive(enterPayloadObject, key, defValue, new IGetPrimitiveListener<Object>() {
            @Override
            public boolean isCorrectType(JsonPrimitive arg) {
                // Strings are accepted too, so "12" parses to 12; a non-numeric string makes
                // getAsInt throw inside getPrimitive, which logs it and returns defValue.
                return arg.isNumber() || arg.isString();
            }

            @Override
            public Object map(JsonPrimitive arg) {
                return arg.getAsInt();
            }
        });
        // defValue was autoboxed to Integer and map returns an Integer, so the unboxing cast holds
        // on both paths.
        return (int) o;
    }

    public static double getDouble(com.google.gson.JsonObject enterPayloadObject, java.lang.String key, double defValue) {
        Object result = getPrimitive(enterPayloadObject, key, defValue, new IGetPrimitiveListener<Object>() {
            @Override
            public boolean isCorrectType( JsonPrimitive arg) {
                return arg.isNumber() || arg.isString();
            }

            @Override
            public Object map( JsonPrimitive arg) {
                return arg.getAsDouble();
            }
        });
        // As in getInt, both the boxed default and getAsDouble give a Double, so the cast holds
        // either way.
        return (Double) result;
    }

    private static <T> T getPrimitive(JsonObject enterPayloadObject, String key, T defValue, IGetPrimitiveListener<T> listner) {
        // A null object or an absent key returns defValue untouched, without logging.
        if( enterPayloadObject != null && enterPayloadObject.has(key) ) {
            JsonPrimitive element = null;
            IGetElementListener<JsonPrimitive> l = new IGetElementListener<JsonPrimitive>() {
                @Override
                public boolean isCorrectType(JsonElement arg) {
                    return arg instanceof JsonPrimitive;
                }

                @Override
                public JsonPrimitive map(JsonElement arg) {
                    return arg.getAsJsonPrimitive();
                }
            };
            if( enterPayloadObject != null && enterPayloadObject.has(key) ) {
                JsonElement el = enterPayloadObject.get(key);
                // A JSON null, object or array fails this check, leaving element null so the
                // default is kept.
                if (el != null && l.isCorrectType(el)) {
                    element = l.map(el);
                }
            }

            if(element != null && listner.isCorrectType(element)) {
                try {
                    // defValue doubles as the result and is overwritten only when mapping
                    // succeeds.
                    defValue = listner.map(element);
                } catch (Exception e) {
                    // Conversion errors are swallowed here, so callers cannot tell a bad value
                    // from a missing one.
                    Logger.Companion.e("GsonHelper", "[getPrimitive] failed to map value: " + element);
                }
            }
        }

        return defValue;
    }

    /**
     * Pairs a type check with a conversion; map is called only after isCorrectType has returned
     * true.
     */
    public interface IGetListener<T, K> {
        boolean isCorrectType(K arg);
        T map(K arg);
    }

    interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> { }

    public interface IGetElementListener<T> extends IGetListener<T, JsonElement> { }
}
