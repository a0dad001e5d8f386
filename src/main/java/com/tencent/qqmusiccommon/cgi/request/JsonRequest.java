/*
 * Holds one request's parameters as a mutable Gson JsonObject, built through chained put calls or
 * the static from factories. It crosses processes as a single JSON string. writeToParcel
 * serialises content with JsonHelper.toJson, and the private Parcel constructor parses it back,
 * falling back to an empty object when parsing fails.
 */
package com.tencent.qqmusiccommon.cgi.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class JsonRequest extends BaseRequest2 implements Parcelable {

    // your http request content object

    public JsonObject content = new JsonObject();

    public JsonRequest() {}

    private JsonRequest(@NotNull Parcel parcel) {
        // A null or unreadable string read from the parcel leaves an empty content object, so
        // content is not null after unparcelling.
        JsonObject jRequest = JsonHelper.safeParseJsonObject(parcel.readString());
        this.content = jRequest == null ? new JsonObject() : jRequest;
    }

    /**
     * @param data 要传入的request核心数据
     * @see JsonHelper#safeToJsonObject(Object)
     */
    public JsonRequest(Object data) {
        // On a failed conversion this constructor substitutes an empty object. fromObject, by
        // contrast, assigns JsonHelper.toJsonObject's result directly with no fallback.
        JsonObject jRequest = JsonHelper.safeToJsonObject(data);
        this.content = jRequest == null ? new JsonObject() : jRequest;
    }

    /**
     * Each put method writes into content under key, replacing any earlier value stored under the
     * same key, and returns this so calls can be chained.
     */
    public JsonRequest putString(@NotNull  String key, String value) {
        content.addProperty(key, value);
        return this;
    }

    public JsonRequest putInt(@NotNull  String key, int value) {
        content.addProperty(key, value);
        return this;
    }

    public JsonRequest putLong(@NotNull  String key, long value) {
        content.addProperty(key, value);
        return this;
    }

    public JsonRequest putStringList(@NotNull  String key, List<String> value) {
        content.add(key, JsonHelper.stringListToJson(value));
        return this;
    }

    public JsonRequest putIntList(@NotNull  String key, List<Integer> value) {
        content.add(key, JsonHelper.intListToJson(value));
        return this;
    }

    public JsonRequest putLongList(@NotNull  String key, List<Long> value) {
        content.add(key, JsonHelper.longListToJson(value));
        return this;
    }

    public JsonRequest putElement(@NotNull  String key, JsonElement value) {
        content.add(key, value);
        return this;
    }

    /**
     * Returns the live field rather than a copy, so edits made through it show up in later packing
     * and parceling.
     */
    public JsonObject content() {
        return content;
    }

    public static <T> JsonRequest fromObject(T data) {
        JsonRequest req = new JsonRequest();
        req.content = JsonHelper.toJsonObject(data);
        return req;
    }

    public static JsonRequest fromJson(String json) {
        JsonRequest req = new JsonRequest();
        req.content = JsonHelper.parseJsonObject(json);
        return req;
    }

    /**
     * The given object is stored as it is, so later edits through either reference affect the same
     * content.
     */
    public static JsonRequest fromContent(JsonObject json) {
        JsonRequest req = new JsonRequest();
        req.content = json;
        return req;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonHelper.toJson(content));
    }

    /**
     * Parcel.readParcelable uses CREATOR to rebuild a request through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<JsonRequest> CREATOR
            = new Parcelable.Creator<JsonRequest>() {
        public JsonRequest createFromParcel(Parcel in) {
            return new JsonRequest(in);
        }

        public JsonRequest[] newArray(int size) {
            return new JsonRequest[size];
        }
    };
}
