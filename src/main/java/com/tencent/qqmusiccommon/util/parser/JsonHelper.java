/*
 * Static helpers around one shared Gson instance: converting between JSON text, byte arrays, Gson
 * trees and Java objects, and reading typed values out of a JsonObject with a fallback. The typed
 * getters work in two stages: getElement checks that the key is present and that a Mapper's test
 * accepts the element, and only then calls its map. getInt and getLong go through getPrimitive,
 * which first narrows the element to a JsonPrimitive and then applies a numeric mapper. The "safe"
 * variants catch failures, log them through CycloneLog and return null instead of throwing.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.text.TextUtils;

import com.media.cyclone.CycloneLog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public final class JsonHelper
{
    interface JsonElementMapper<T> extends Mapper<T, JsonElement>
    {
    }

    interface JsonPrimitiveMapper<T> extends Mapper<T, JsonPrimitive>
    {
    }

    /**
     * Callers rely on test running before map, so a map implementation can cast its argument
     * without checking it again.
     */
    interface Mapper<T, K>
    {

        public abstract T map(K element);

        public abstract boolean test(K element);
    }


    /**
     * Every conversion in this class goes through this one instance, so replacing it changes how
     * all of them serialize and parse.
     */
    public static Gson gson = new Gson();

    public static <T> T firstNonNull(T value, T fallback)
    {        
      return value == null ? fallback:value;
    }

    public static <T> T fromJson(String json, Class<T> clazz)
        throws RuntimeException
    {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJsonType(String json, Type type)
    {
        return gson.fromJson(json, type);
    }

    /**
     * The TypeToken supplies the list's generic type so that Gson serializes each element by its
     * element type. A null list becomes a JSON null, and getAsJsonArray rejects that with an
     * exception.
     */
    private static <T> JsonArray listToJsonArray(List<T> list, TypeToken<List<T>> typeToken)
    {
        return gson.toJsonTree(list, typeToken.getType()).getAsJsonArray();
    }

    public static JsonArray stringListToJson(List<String> list)
    {
        return listToJsonArray(list, new TypeToken<List<String>>() {
 });
    }

    public static JsonArray intListToJson(List<Integer> list)
    {
        return listToJsonArray(list, new TypeToken<List<Integer>>() {
 });
    }

    public static JsonElement longListToJson(List<Long> list)
    {
      return listToJsonArray(list, new TypeToken<List<Long>>() {
        });
    }

    // A missing or mismatched value yields the passed default.
    public static JsonObject getJsonObject(JsonObject object, String key, JsonObject defaultValue)
    {
        // A JSON null, array or primitive under the key fails the instanceof test. For example,
        // {"k":[1]} with key "k" returns defaultValue.
        return (JsonObject) getElement(object, key, defaultValue, new JsonElementMapper() {

            @Override
            public final boolean test(Object element)
            {
              return element instanceof JsonObject;
            }

            @Override
            public final Object map(Object element)
            {
              return ((JsonElement) element).getAsJsonObject();
            }

        });
    }

    // A missing or mismatched value yields the passed default.
    public static int getInt(JsonObject object, String key, int defaultValue)
    {
        // Only numeric primitives pass the test. With {"n":5} this returns 5, but with {"n":"5"}
        // it returns defaultValue, because the quoted five is a string primitive.
        return ((Integer)getPrimitive(object, key, Integer.valueOf(defaultValue), new JsonPrimitiveMapper() {

            @Override
            public final boolean test(Object element)
            {
              return ((JsonPrimitive) element).isNumber();
            }

            @Override
            public final Object map(Object element)
            {
              return Integer.valueOf(((JsonPrimitive) element).getAsInt());
            }

        })).intValue();
    }

    // A missing or mismatched value yields the passed default.
    public static long getLong(JsonObject object, String key, long defaultValue)
    {
        // Follows the same path as getInt, but reads the number as a long.
        return ((Long)getPrimitive(object, key, Long.valueOf(defaultValue), new JsonPrimitiveMapper() {

            @Override
            public final boolean test(Object element)
            {
              return ((JsonPrimitive) element).isNumber();
            }

            @Override
            public final Object map(Object element)
            {
              return Long.valueOf(((JsonPrimitive) element).getAsLong());
            }

        })).longValue();
    }

    /**
     * Gets a value in two stages: the inner mapper keeps only JsonPrimitive elements, and the
     * caller's mapper then decides whether that primitive has the right kind and converts it.
     */
    private static <T> T getPrimitive(JsonObject object, String key, T defaultValue, JsonPrimitiveMapper mapper)
    {
        if(object != null && key != null && object.has(key))
        {
            // Passing null as the default makes a non-primitive element come back as null, and the
            // check below then falls through to the caller's default.
            JsonPrimitive primitive = (JsonPrimitive)getElement(object, key, null, new JsonElementMapper() {

                @Override
                public final boolean test(Object element)
                {
                  return element instanceof JsonPrimitive;
                }

                @Override
                public final Object map(Object element)
                {
                  return ((JsonElement) element).getAsJsonPrimitive();
                }

            });
            if(primitive != null && mapper.test(primitive))
                return (T) mapper.map(primitive);
        }
        return defaultValue;
    }

    /**
     * A key holding JSON null still passes has(), because Gson stores the null element. Whether it
     * maps or falls back to the default is left to the mapper's test.
     */
    private static <T> T getElement(JsonObject object, String key, T defaultValue, JsonElementMapper mapper)
    {
        JsonElement element;
        if(object != null && key != null && object.has(key))
        {
            element = object.get(key);
            if(element != null && mapper.test(element))
            {
                return (T) mapper.map(element);
            }
        }
        return defaultValue;
    }

    /**
     * Returns null for null input, and otherwise decodes as UTF-8. If that throws (including an
     * Error such as running out of memory), it asks for a collection and decodes again with the
     * platform default charset.
     */
    public static String bytesToString(byte bytes[])
    {
        String text = null;
        if(bytes == null)
            return null;        
        try
        {
            text = new String(bytes, "UTF-8");
        }
        catch (Throwable throwable)
        {
            CycloneLog.DEFAULT.error("JsonHelper", "[safeToString] ", throwable);
        }
        if(text != null)
            return text;
        // retry with the platform charset after freeing memory
        System.gc();
        try
        {
            text = new String(bytes);
        }
        catch (Throwable throwable)
        {
            CycloneLog.DEFAULT.error("JsonHelper", "[safeToString] after gc ", throwable);
        }
        // Null here means both decode attempts threw.
        return text;
    }

    /**
     * Returns null for null input or on any Throwable. The InputStreamReader is built without a
     * charset, so the bytes are read with the platform default.
     */
    public static <T> T fromJsonBytes(byte[] bytes, Class<T> clazz)
    {
        T result = null;
        if(bytes != null)
        {
            try
            {
              result = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(bytes)), clazz);
            }
            catch (Throwable e)
            {
                CycloneLog.DEFAULT.error("JsonHelper", "[safeFromJson] error by byte[] :", e);
            }
        }
        return result;
    }

    public static <T> T fromJsonElement(JsonElement element, Class<T> clazz)
    {
        T result = null;
        if(element != null)
        {
            try
            {
                result = gson.fromJson(element, clazz);
            }
            catch (Throwable e)
            {
                CycloneLog.DEFAULT.error("JsonHelper", "[safeFromJson] error by JsonElement :", e);
            }
        }
        return result;
    }

    /**
     * A null or empty string returns null without parsing. On failure the whole input text goes
     * into the log message.
     */
    public static <T> T safeFromJson(String json, Class<T> clazz)
    {
        T result = null;
        if(!TextUtils.isEmpty(json))
        {
            try
            {
                result = JsonHelper.<T>fromJson(json, clazz);
            }
            catch (Throwable e)
            {
                CycloneLog.DEFAULT.error("JsonHelper", "[safeFromJson] error " + json + " thowable:", e);
            }
        }
        return result;
    }

    /**
     * Same as safeFromJson, but takes a full Type, so generic targets such as a list of a given
     * element type can be parsed.
     */
    public static <T> T safeFromJsonType(String json, Type type)
    {
        T result = null;
        if(!TextUtils.isEmpty(json))
        {
            try
            {
                result = JsonHelper.<T>fromJsonType(json, type);
            }
            catch (Throwable e)
            {
                CycloneLog.DEFAULT.error("JsonHelper", "[safeFromJson] error " + json + " thowable:", e);
            }
        }
        return result;
    }

    public static String toJson(Object obj)
    {
        return gson.toJson(obj);
    }

    public static String toJsonString(JsonElement element)
    {
        return gson.toJson(element);
    }

    /**
     * Throws when the text is malformed or its root is not an object, for example the text [1,2].
     */
    public static JsonObject parseJsonObject(String json)
    {
        return (new JsonParser()).parse(json).getAsJsonObject();
    }

    /**
     * Catches Exception only, so an Error from the parser still propagates. Any text whose root is
     * not an object yields null.
     */
    public static JsonObject safeParseJsonObject(String json)
    {
        JsonObject object = null;
        try
        {
            object = (new JsonParser()).parse(json).getAsJsonObject();
        }
        catch (Exception e)
        {
            CycloneLog.DEFAULT.error("JsonHelper", "[safeToJsonObj] from string fail:", e);
        }
        return object;
    }

    /**
     * Goes through text and back. A null object becomes the text "null", which parses to a JSON
     * null and yields null, and so does any object that serializes to an array or a primitive.
     */
    public static JsonObject safeToJsonObject(Object obj)
    {
        return safeParseJsonObject(toJson(obj));
    }

    public static JsonObject toJsonObject(Object obj)
    {
        return parseJsonObject(toJson(obj));
    }

    /**
     * Null bytes make the ByteArrayInputStream constructor throw a NullPointerException, which is
     * caught, so the result is null.
     */
    public static JsonObject parseJsonObjectBytes(byte[] bytes)
    {
        JsonObject object = null;
        try
        {
            object = (new JsonParser()).parse(new InputStreamReader(new ByteArrayInputStream(bytes))).getAsJsonObject();
        }
        catch (Exception e) 
        {
            CycloneLog.DEFAULT.error("JsonHelper", "[safeToJsonObj] from byte[] fail:", e);
        }
        return object;

    }
}
