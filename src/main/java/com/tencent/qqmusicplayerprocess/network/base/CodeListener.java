package com.tencent.qqmusicplayerprocess.network.base;

/**
 * Claims one result code of a request: when intercept is set the request's callback does not see
 * that code; stopPropagation ends the search through later listeners of the same code.
 */
public class CodeListener {
    public boolean intercept;
    public boolean stopPropagation;
}
