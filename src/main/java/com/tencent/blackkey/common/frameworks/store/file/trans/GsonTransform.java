/*
 * Converts objects to UTF-8 JSON bytes with Gson, and back into instances of the class given at
 * construction. Failures are logged and give an empty array or null instead of throwing.
 */
package com.tencent.blackkey.common.frameworks.store.file.trans;

import com.google.gson.Gson;
import com.tencent.blackkey.common.log.Logger;

public class GsonTransform<T> implements ITransform<T> {
    private static final String TAG = "GsonTransform";

    private final Gson gson = new Gson();
    /**
     * fromJson needs the target class passed explicitly because the generic T is erased at
     * runtime.
     */
    private final Class<T> classOf;

    public GsonTransform(Class<T> classOf) {
        this.classOf = classOf;
    }

    @Override
    public byte[] serialize(Object object) {
        if (object == null) {
            return new byte[0];
        }

        try {
            return gson.toJson(object).getBytes("utf-8");
        } catch (Exception e) {
            Logger.Companion.e(TAG, "serialize", e);
        }

        return new byte[0];
    }

    @Override
    public T deserialize(byte[] bytes) {
        try {
            return gson.fromJson(new String(bytes, "utf-8"), classOf);
        } catch (Exception e) {
            Logger.Companion.e(TAG, "deserialize", e);
        }
        return null;
    }
}
