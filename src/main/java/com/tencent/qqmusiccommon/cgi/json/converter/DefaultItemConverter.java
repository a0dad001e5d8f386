package com.tencent.qqmusiccommon.cgi.json.converter;

import com.google.gson.JsonElement;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemConverter;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

/** A module's JSON data as an object of the asked class (null when it does not fit). */
public final class DefaultItemConverter implements AnyItemConverter {
    @Override
    public <R> R parse(Object data, Class<R> classOfR) {
        if (data == null) {
            return null;
        }
        if (classOfR.isInstance(data)) {
            return classOfR.cast(data);
        }
        if (data instanceof JsonElement) {
            return JsonHelper.fromJsonElement((JsonElement) data, classOfR);
        }
        return JsonHelper.safeFromJson(JsonHelper.toJson(data), classOfR);
    }
}
