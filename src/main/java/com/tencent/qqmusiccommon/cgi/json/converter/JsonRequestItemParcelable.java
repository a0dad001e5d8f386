/*
 * Moves request parameters across a Parcel and renders them for logs, and accepts only JsonRequest
 * values. toParcel hands the value to JsonRequest's own Parcelable writing. fromParcel reads it
 * back using JsonRequest's class loader so its CREATOR can be found. toString prints the request
 * content as JSON.
 */
package com.tencent.qqmusiccommon.cgi.json.converter;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 属于【请求解析器】
 * 使用json解析交互协议
 *
 */

public final class JsonRequestItemParcelable implements AnyItemParcelable {

    @Override
    public void toParcel(@NotNull Parcel dest, int flags, @NotNull Object data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dest, "dest");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
        // Any other type throws a RuntimeException instead of being written, so whatever this
        // translator writes is a JsonRequest that fromParcel can read back.
        if (!(data instanceof JsonRequest)) {
            throw new RuntimeException("JsonParamTranslator can't write object is not JsonRequest");
        }

        dest.writeParcelable((android.os.Parcelable)data, flags);
    }

    @NotNull
    @Override
    public Object fromParcel(@NotNull Parcel src) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(src, "src");

        Parcelable parcelable = src.readParcelable(JsonRequest.class.getClassLoader());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(parcelable, "src.readParcelable(JsonR…::class.java.classLoader)");
        return parcelable;
    }

    @NotNull
    @Override
    public String toString(@NotNull Object data) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(data, "data");
        // Data of another type returns a fixed message instead of throwing, so printing an item
        // whose param has a different type does not fail here.
        if (data instanceof JsonRequest) {
            String json = JsonHelper.toJson(((JsonRequest)data).content());
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(json, "JsonHelper.toJson(data.content())");
            return json;
        } else {
            return "can't print to json";
        }
    }
}
