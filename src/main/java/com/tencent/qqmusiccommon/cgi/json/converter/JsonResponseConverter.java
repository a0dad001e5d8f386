/*
 * Turns a JSON response body into a ModuleResp by parsing the bytes into an object and then
 * routing each top-level key. The keys start_ts, code and ts fill the response's header fields.
 * Every other non-empty key is treated as a module name and passed to ModuleRespUtil.parseModule
 * together with the caller's MRConverter. A body that cannot be parsed returns null instead of an
 * empty response.
 */
package com.tencent.qqmusiccommon.cgi.json.converter;

import android.text.TextUtils;

import com.media.cyclone.CycloneLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.qqmusiccommon.cgi.converter.base.MRConverter;
import com.tencent.qqmusiccommon.cgi.converter.base.MResponseConverter;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.cgi.response.parser.ModuleRespUtil;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * 属于【应答解析器】
 * 使用json解析交互协议
 * <br>
 * json解析模块回复包，格式如下：
 * <pre>{
 * "code":int,
 * "ts":long,
 * "start_ts":long,
 * "ModuleName1":{...}
 * "ModuleName2":{...}
 * ...}
 * </pre>
 * code, ts, start_ts 置入 ModuleResp，其他 key 为模块名，按对应模块解析
 */

public final class JsonResponseConverter implements MResponseConverter {
    @Nullable
    @Override
    public ModuleResp parse(@NotNull byte[] byteData, @NotNull MRConverter converter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(byteData, "byteData");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(converter, "converter");

        // A null result means the bytes did not form a JSON object, so callers of parse must
        // handle a null return.
        JsonObject json = ModuleRespUtil.safeToJsonObj(byteData);
        if (json == null) {
            CycloneLog.DEFAULT.info("JsonRespParser", "[parse] safeToJsonObj fail");
            return null;
        }
        ModuleResp moduleResp = ModuleResp.createEmpty();
        // Keys are visited in the object's own order, so header fields and modules can arrive in
        // any order. Each value is read from json again by its key.
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            // Empty keys are skipped so they never reach parseModule as a module name.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            switch (key) {
                case "start_ts":
                    moduleResp.startTs = JsonHelper.getLong(json, key, 0L);
                    break;
                case "code":
                    // 缺少 code 时的默认值
                    moduleResp.code = JsonHelper.getInt(json, key, 1000008);
                    break;
                case "ts":
                    moduleResp.timestamp = JsonHelper.getLong(json, key, 0L);
                    break;
                default:
                    ModuleRespUtil.parseModule(moduleResp, key, json, converter);
                    break;
            }
        }
        return moduleResp;
    }
}
