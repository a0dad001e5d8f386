package com.tencent.qqmusiccommon.cgi.response;

/**
 * A module request that failed: the whole response when there was one, and the code it failed
 * with.
 */
public class ResponseError extends Exception {
    public final ModuleResp moduleResp;
    public final Integer retCode;

    public ResponseError(ModuleResp moduleResp, Integer retCode) {
        super("response error: " + retCode);
        this.moduleResp = moduleResp;
        this.retCode = retCode;
    }
}
