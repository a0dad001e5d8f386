/*
 * Checked exception carrying a CommonResponse and a nullable Integer code.
 */
package com.tencent.qqmusicplayerprocess.network;

/**
 * 异常状态
 */
public final class RequestException extends Exception {
    public CommonResponse response;
    public Integer code;
}
