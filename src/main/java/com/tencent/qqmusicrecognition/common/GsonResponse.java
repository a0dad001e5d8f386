/*
 * Holds the common envelope of a JSON reply: Gson fills ret, code, subcode and msg from those
 * keys, and a missing key leaves ret and code at -1 and subCode at 0.
 */
package com.tencent.qqmusicrecognition.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;
import com.tencent.qqmusiccommon.util.parser.BaseParser;
import com.tencent.qqmusiccommon.util.parser.JsonReader;

public class GsonResponse extends BaseParser {
    public int parentCode = -1;

    @Expose
    @SerializedName("ret") public int ret = -1;
    @Expose
    @SerializedName("code") public int code = -1;
    @Expose
    @SerializedName("subcode") public int subCode;

    @Expose
    @SerializedName("msg") public String msg;

    /**
     * The constructor sets this to an empty JsonObject, so it starts non-null.
     */
    public JsonObject data;

    public GsonResponse() {
        super(new JsonReader());
        this.data = new JsonObject();
    }

    @Override
    public String toString() {
        return "[code=" + this.code + " subCode=" + this.subCode + " msg=" + this.msg + "]";
    }
}
