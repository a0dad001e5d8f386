/*
 * Walks a dotted key path down a Gson tree and converts the node it reaches into the requested
 * class through GsonHelper. The path is fixed at construction, so one instance applies the same
 * path to every JSON element it is given, and it fits anywhere an RxJava BiFunction of element and
 * target class is expected.
 */
package com.tencent.blackkey.common.frameworks.config;

import io.reactivex.functions.BiFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.blackkey.common.utils.GsonHelper;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 通过约定的 path 字段解析 json 内容，将其解析成 {OUT} 类型数据。
 * <p>
 * 例子：
 * { "action": "qin", "path":"msg.child" }
 * <p>
 * 需要通过 path --> msg --> child 解析，可以找到正确的 json 数据，如：
 * { "text":"toto" }
 */
public final class JsonParser<OUT> implements BiFunction<JsonElement, Class<OUT>, OUT> {
    public static final String Path_Delimiters = ".";
    public static final Companion Companion = new Companion();

    private final String path;

    public JsonParser(String path) {
        this.path = path;
    }

    @Override
    public final OUT apply(JsonElement json, Class<OUT> outClass) {
        // An empty path skips the walk, so the whole input element is converted.
        if (path.length() > 0) {
            JsonObject jsonObject;
            List<String> walkedPath;

            walkedPath = new ArrayList<>();

            // Empty segments are dropped, so "msg..child" walks msg then child, and a path of "."
            // converts the input as is.
            for (String key : StringsKt.split(path, new String[]{Path_Delimiters}, false, 0)
                    .stream()
                    .filter(it -> it.length() > 0)
                    .collect(Collectors.toList())) {
                // Each step requires the current node to be a JSON object; Gson throws if it is an
                // array or primitive.
                jsonObject = json.getAsJsonObject();

                if (!jsonObject.has(key)) {
                    // For path "a.b.c" where b is missing, the message reports the walked path as
                    // "a"; the limit of -1 means the walked path is never truncated.
                    throw new RuntimeException("can't find key: " + key + ", expected path: " + path + ", actual walked path: " + CollectionsKt.joinToString(walkedPath, Path_Delimiters, "", "", -1, "...", null));
                }

                json = jsonObject.get(key);
                walkedPath.add(key);
            }
        }

        return GsonHelper.parseFromJson(json, outClass);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
