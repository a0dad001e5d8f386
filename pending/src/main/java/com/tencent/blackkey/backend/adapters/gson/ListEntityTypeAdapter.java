/*
 * Gson deserializer that builds a ListEntity from an object with a "total", an optional "title"
 * and a "list" field. Each list element is deserialized through the Gson context as the first
 * generic argument of the requested type. A JSON null, a missing "total" or a missing "list" all
 * yield an entity with total 0, an empty list and an empty title.
 */
package com.tencent.blackkey.backend.adapters.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ListEntityTypeAdapter implements JsonDeserializer<ListEntity<?>> {
    @Override
    public final ListEntity<?> deserialize(@NotNull JsonElement json, @NotNull Type typeOfT, @NotNull JsonDeserializationContext context) {
        String title = "";
        List emptyList = CollectionsKt.emptyList();

        // Shared result for every early-exit path.
        ListEntity<?> emptyListEntity = new ListEntity<>(0, emptyList, "");

        if (json instanceof JsonNull) {
            return emptyListEntity;
        }

        // Throws if the element is an array or a primitive, so only JSON null and objects are
        // handled.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement totalElement = jsonObject.get("total");
        if (totalElement != null) {
            // The total is copied from the JSON, not counted from the list, so a total of 50
            // alongside a list of 10 items stays 50.
            int total = totalElement.getAsInt();

            JsonElement titleElement = jsonObject.get("title");
            // A missing or JSON-null title keeps the empty default.
            if (titleElement != null && !titleElement.isJsonNull()) {
                String titleValue = titleElement.getAsString();
                if (titleValue != null) {
                    title = titleValue;
                }
            }

            // Requires a parameterized type, so ListEntity<Song> yields Song; a raw ListEntity
            // fails this cast with ClassCastException.
            Type itemType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];

            JsonElement listElement = jsonObject.get("list");
            if (listElement != null) {
                // Throws if "list" is present but is not an array.
                Iterable<JsonElement> items = listElement.getAsJsonArray();
                // The initial capacity is the size when the iterable is a Collection and 10
                // otherwise; it affects only allocation, not the contents.
                Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                for (JsonElement item : items) {
                    collection.add(context.deserialize(item, itemType));
                }
                List list = (List) collection;
                return new ListEntity<>(total, list, title);
            }
        }
        return emptyListEntity;
    }
}
