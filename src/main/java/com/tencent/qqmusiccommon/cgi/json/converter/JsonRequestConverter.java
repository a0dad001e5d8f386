/*
 * Implements the request converter contract by passing a module request and its common parameters
 * to JsonRequestPacker and returning the packed bytes. It holds no state, so one instance can be
 * reused.
 */
package com.tencent.qqmusiccommon.cgi.json.converter;

import com.tencent.qqmusiccommon.cgi.converter.base.MRequestConverter;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * 属于【请求解析器】
 * 使用json解析交互协议
 */

public final class JsonRequestConverter implements MRequestConverter {

    public JsonRequestConverter() {}

    @Override
    public byte[] pack(@NotNull ModuleRequestArgs moduleRequestArgs, @NotNull Map<String, String> commonParams) {
        // Both arguments are checked first, so a null throws before any packing starts, and the
        // packer's result is checked to be non-null before it is returned.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(moduleRequestArgs, "moduleRequestArgs");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(commonParams, "commonParams");
        byte[] bytes = com.tencent.qqmusiccommon.cgi.request.packer.JsonRequestPacker.pack(moduleRequestArgs, commonParams);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bytes, "JsonRequestPacker.pack(m…equestArgs, commonParams)");
        return bytes;
    }
}
