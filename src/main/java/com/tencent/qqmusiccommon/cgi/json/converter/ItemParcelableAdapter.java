/*
 * Moves a response value across a Parcel as its JSON text. toParcel writes the serialized string
 * and fromParcel parses it back into a generic JSON element, so the value always comes out as a
 * JSON tree.
 */
package com.tencent.qqmusiccommon.cgi.json.converter;

import android.os.Parcel;

import com.google.gson.JsonElement;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

/**
 * A module's response value (a JSON element) across a Parcel, as its JSON text.
 */
public final class ItemParcelableAdapter implements AnyItemParcelable {
    @Override
    public void toParcel(Parcel dest, int flags, Object data) {
        dest.writeString(JsonHelper.toJson(data));
    }

    @Override
    public Object fromParcel(Parcel src) {
        String json = src.readString();
        // A null string read from the Parcel gives null without any parsing.
        return json == null ? null : JsonHelper.fromJson(json, JsonElement.class);
    }

    @Override
    public String toString(Object data) {
        return JsonHelper.toJson(data);
    }
}
