/*
 * Holds everything known about a finished or rejected network request: ids and status, error code
 * and message, headers, raw and parsed bodies, lengths and timing. The constructors cover three
 * cases (a full HTTP reply, a failure with no HTTP status, and no reply at all), and all of them
 * funnel into the six-argument one. handleResult turns the response into a feedback code through
 * NetworkCodeHelper and stores it in processResult, and toString gives a compact log line.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.flow.ConditionUtils;
import com.tencent.qqmusiccommon.cgi.response.ModuleResp;
import com.tencent.qqmusiccommon.util.NetworkConnectTester;
import com.tencent.qqmusicplayerprocess.network.logging.NetworkCodeHelper;

import java.util.List;
import java.util.Map;

/**
 * 统一返回的Response
 */
public final class CommonResponse {
    /**
     * 请求的编号
     */
    public final int requestId;
    /**
     * 服务器返回的状态, 如200, 404, 504等
     */
    public final int statusCode;
    /**
     * 错误码
     */
    public final int errorCode;
    /**
     * 请求中发生的错误时的错误消息
     */
    public final String errorMessage;
    /**
     * 额外数据
     */
    public final Bundle mExtra;
    /**
     * HTTP请求响应的头部
     */
    public Map<String, String> headers;

    /**
     * 多值响应头部
     */
    public Map<String, List<String>> multiHeaders = null;
    /**
     * 请求网络后获取的原始数据
     */
    public byte[] responseData;
    /**
     * 请求网络后获取的原始数据解析后的数据
     */
    public ModuleResp moduleResp;
    /**
     * 服务器返回的返回码
     */
    public int retCode;
    /**
     * 返回结果是否应缓存
     */
    public boolean shouldCache = true;
    /**
     * 请求耗时, 具体的请求网络数据的耗时
     */
    public long requestTime = -1;
    /**
     * 请求耗时, 请求在队列中的耗时
     */
    public long waitTime = -1;
    /**
     * 请求耗时, 请求总耗时
     */
    public long totalTime = -1;
    /**
     * 请求耗时, 服务器耗时
     */
    public long serverTime = -1;
    /**
     * 请求状态
     */
    public RequestTiming state = RequestTiming.DEFAULT;

    /**
     * 是否打印日志
     */
    public boolean logEnabled = true;
    public int flags = 0;

    /**
     * 处理后的结果
     */
    public int processResult = 0;

    /**
     * 上传数据的长度
     */
    public int requestLength = -1;

    /**
     * 下载数据的长度
     */
    public int responseLength = -1;

    /**
     * Success-style reply with errorCode 0 and an empty errorMessage.
     */
    public CommonResponse(int requestId, int statusCode, Bundle extra, Map<String, String> header) {
        this(requestId, statusCode, 0, "", extra, header);
    }


    /**
     * 服务器不可用, 没有返回http码, 而是直接错误码和错误信息
     *
     * @param requestId    请求的编号
     * @param statusCode   未使用, 状态码固定为-1
     * @param errorCode    不可用错误码
     * @param errorMessage 不可用错误信息
     * @param extra        额外数据
     */
    public CommonResponse(int requestId, int statusCode, int errorCode, String errorMessage, Bundle extra) {
        // Replaces the statusCode argument with -1 and headers with null; RequestDispatcher builds
        // its local rejection responses this way.
        this(requestId, -1, errorCode, errorMessage, extra, null);
    }

    /**
     * 服务器可用
     *
     * @param requestId    请求的编号
     * @param statusCode   服务器返回的HTTP状态码
     * @param errorCode    服务器返回的自定义错误码
     * @param errorMessage 服务器返回的自定义错误消息
     * @param extra        额外数据
     * @param headers      HTTP请求响应的头部
     */
    public CommonResponse(int requestId, int statusCode, int errorCode, String errorMessage, Bundle extra, Map<String, String> headers) {
        this.requestId = requestId;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        // Null and empty messages both become an empty string, so errorMessage is never null.
        if (!TextUtils.isEmpty(errorMessage)) {
            this.errorMessage = errorMessage;
        } else {
            this.errorMessage = "";
        }

        this.mExtra = extra;
        this.headers = headers;
    }

    /**
     * 服务器无返回
     *
     * @param requestId 请求的编号
     * @param extra     额外数据
     */
    public CommonResponse(int requestId, int statusCode, Bundle extra) {
        // Passes -1 and null headers to the four-argument constructor, so the result also has
        // errorCode 0 and an empty message.
        this(requestId, -1, extra, null);
    }

    public final byte[] getResponseData() {
        return responseData;
    }

    public final int getRetCode() {
        return retCode;
    }

    public final String getHeader(String key) {
        // Null when headers were never set or the key has no entry.
        if (headers != null) {
            return headers.get(key);
        }
        return null;
    }


    @Override
    public final String toString() {
        // Example: id 7, retCode 0, status 200, no error message, nothing measured and no
        // moduleResp gives CommonResponse{id=7 code=[r:0,s:200,e:0] length=[req:-1,resp:-1]
        // time:[total:-1,wait:-1,req:-1] header=0}.
        int headerLength = 0;
        if (headers != null) {
            headerLength = headers.size();
        }

        StringBuilder builder = new StringBuilder();
        builder.append("CommonResponse{");

        builder.append("id=").append(requestId);
        builder.append(" code=[r:").append(retCode)
                .append(",s:").append(statusCode)
                .append(",e:").append(errorCode).append("]");

        if (!TextUtils.isEmpty(errorMessage)) {
            builder.append(" eMsg=").append(errorMessage);
        }

        builder.append(" length=[req:").append(requestLength)
                .append(",resp:").append(responseLength).append("]");

        builder.append(" time:[total:").append(totalTime)
                .append(",wait:").append(waitTime)
                .append(",req:").append(requestTime);

        // Server time, and the module sequence and timestamp, appear only when a parsed moduleResp
        // is present.
        if (moduleResp != null) {
            builder.append(",svr:").append(serverTime);
        }

        builder.append("]");
        if (moduleResp != null) {
            builder.append(" module:[")
                    .append("sts=").append(moduleResp.sequence).append(" ")
                    .append("ets=").append(moduleResp.timestamp)
                    .append("]");
        }

        builder.append(" header=").append(headerLength);
        builder.append("}");

        return builder.toString();
    }

    public final int handleResult() {
        // The feedback code is kept in processResult as well as returned; codes 2 and 3 also reset
        // NetworkConnectTester.
        processResult = NetworkCodeHelper.formatToFeedback(this);
        if (ConditionUtils.isAny(processResult, 2, 3)) {
            NetworkConnectTester.reset();
        }
        return processResult;
    }
}
