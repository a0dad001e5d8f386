package com.tencent.qqmusiccommon.cgi.converter.base;

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;

import kotlin.Metadata;

import java.util.Map;

@Metadata(mv = {1, 1, 13}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0012\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J$\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\b0\u0007H&\u00a8\u0006\t", d2 = {"Lcom/tencent/qqmusiccommon/cgi/converter/base/MRequestConverter;", "", "pack", "", "moduleRequestArgs", "Lcom/tencent/qqmusiccommon/cgi/request/ModuleRequestArgs;", "commonParams", "", "", "lib_release"})

public interface MRequestConverter {
    public byte[] pack(ModuleRequestArgs args, Map<String, String> commonParams);
}
