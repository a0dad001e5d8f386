/*
 * Abstract typed result listener built on OnResultListener.Stub, with a nested Gson deserializer
 * that maps numeric flags to Boolean.
 */
package com.tencent.qqmusicplayerprocess.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class CgiRequestCallback<T> extends OnResultListener.Stub {

    static class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
        private BooleanTypeAdapter() {
        }

        @Override
        public final Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // 0 gives FALSE, 1 gives TRUE and any other number gives null; non-numeric elements
            // make getAsInt throw.
            int asInt = json.getAsInt();
            if (asInt == 0) {
                return Boolean.FALSE;
            }
            if (asInt == 1) {
                return Boolean.TRUE;
            }
            return null;
        }
    }
}
