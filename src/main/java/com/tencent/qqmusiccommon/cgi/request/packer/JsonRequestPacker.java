package com.tencent.qqmusiccommon.cgi.request.packer;

import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.encoder.ModuleRequestEncoder;

import java.util.Map;

/** Packs module request args and the common params into the JSON body. */
public final class JsonRequestPacker {
    private JsonRequestPacker() {
    }

    public static byte[] pack(ModuleRequestArgs args, Map<String, String> commonParams) {
        return ModuleRequestEncoder.encode(args, commonParams);
    }
}
