/*
 * Builds one JSON request body: a "comm" object made from the given string pairs, then one object
 * per request item stored under that item's map key, each holding module, method and param. The
 * finished JSON text is returned as bytes.
 */
package com.tencent.qqmusiccommon.cgi.request.encoder;

import com.google.gson.JsonObject;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestItem;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import java.util.Map;

public final class ModuleRequestEncoder
{
    public static byte[] encode(final ModuleRequestArgs response, final Map<String, String> comm)
    {
        final JsonObject reqJson = new JsonObject();
        final JsonObject commJson = new JsonObject();
        for (Map.Entry<String, String> entry : comm.entrySet())
        {
            commJson.addProperty(entry.getKey(), entry.getValue());
        }
        reqJson.add("comm", commJson);

        // Each item key becomes a top-level property beside "comm", in the map's iteration order.
        for (Map.Entry<String, ModuleRequestItem> entry : response.items.entrySet()) {
            JsonObject item = new JsonObject();
            ModuleRequestItem moduleRequestItem = entry.getValue();
            item.addProperty("module", moduleRequestItem.module);
            item.addProperty("method", moduleRequestItem.method);
            // The param must be a JsonRequest; any other type throws ClassCastException here. Its
            // content object is embedded as is.
            item.add("param", ((JsonRequest)moduleRequestItem.param).content);
            reqJson.add(entry.getKey(), item);
        }
        // getBytes() without a charset encodes with the platform default charset.
        return JsonHelper.toJsonString(reqJson).getBytes();
    }
}
