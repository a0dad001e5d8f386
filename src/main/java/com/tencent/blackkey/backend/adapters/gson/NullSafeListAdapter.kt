package com.tencent.blackkey.backend.adapters.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads a JSON null where a list is expected as an empty list, so list fields are never null;
 * everything else goes to Gson's own list adapter.
 */
class NullSafeListAdapter<E>(private val delegate: TypeAdapter<E>) : TypeAdapter<E>() {

    override fun write(out: JsonWriter, value: E?) {
        delegate.write(out, value)
    }

    override fun read(reader: JsonReader): E {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return delegate.fromJsonTree(com.google.gson.JsonArray())
        }
        return delegate.read(reader)
    }

    companion object {
        @JvmStatic
        val factory: TypeAdapterFactory = object : TypeAdapterFactory {
            override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
                if (!List::class.java.isAssignableFrom(type.rawType)) {
                    return null
                }
                return NullSafeListAdapter(gson.getDelegateAdapter(this, type))
            }
        }
    }
}
