/*
 * Describes one module call: its module and method names, a param that starts as an empty
 * JsonRequest, a callback for the reply, and the translator that parcels and prints the param. The
 * item's key in ModuleRequestArgs joins module and method through RequestKeys.
 */
package com.tencent.qqmusiccommon.cgi.request;

import com.tencent.qqmusiccommon.cgi.converter.DefaultMRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.AnyItemParcelable;
import com.tencent.qqmusiccommon.cgi.response.listener.TypedModuleCallback;

import org.jetbrains.annotations.NotNull;

public final class ModuleRequestItem {
    /**
     * 请求模块
     */
    public String module;
    /**
     * 请求方法
     */
    public String method;

    /**
     * 请求参数
     */
    public Object param = new JsonRequest();

    public TypedModuleCallback responseHandler;

    /**
     * This field is package-private so ModuleRequestArgs can swap it. It starts as the json
     * translator, which accepts only JsonRequest params.
     */
    AnyItemParcelable converter = DefaultMRConverter.json.itemParcelable;

    public static ModuleRequestItem forMethod(String method) {
        ModuleRequestItem item = new ModuleRequestItem();
        item.method = method;
        return item;
    }
    public final String getKey() {
        return RequestKeys.joinKey(module, method);
    }
    @NotNull
    @Override
    public final String toString() {
        return "ModuleRequestItem{module='" + module + "', method='" + method + "', param=" + converter.toString(param) + "}";
    }
}
