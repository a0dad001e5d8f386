/*
 * Builds one outgoing CGI request. The constructor draws a fresh request id and trace id from a
 * shared counter and derives URLs and format from the CgiUrl. Chained setters then adjust method,
 * priority, parameters, headers and timeout before send hands the object to MusicRequest.send.
 * RequestDispatcher later reads priority, cmd, extras and finalUrl to choose a thread pool and to
 * decide whether to discard, block or queue the request.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.Bundle;
import android.util.SparseArray;

import com.media.cyclone.Cyclone;
import com.lordaren.cyclone.manager.RequestIdManager;
import com.tencent.qqmusiccommon.cgi.request.ModuleRequestArgs;
import com.tencent.qqmusiccommon.cgi.request.MusicRequest;
import com.tencent.qqmusiccommon.cgiconfig.CgiUrl;
import com.tencent.qqmusicplayerprocess.network.base.CodeListener;
import com.tencent.qqmusicplayerprocess.network.base.RetryPolicy;
import com.tencent.qqmusicplayerprocess.network.logging.NetLogger;

import kotlin.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送请求类
 * 将CgiUrl包装在里面
 */
public final class CgiRequest {
    /**
     * cmd描述符
     */
    public final int cmd;
    /**
     * CgiUrl参数构造类
     */
    public final CgiUrl args;
    /**
     * cid字段
     */
    public long cid = -1;
    /**
     * 请求方式
     */
    public int method = 1;
    /**
     * 基础地址
     */
    public String baseUrl;
    /**
     * 请求地址
     */
    public String finalUrl;
    /**
     * 请求返回的格式
     */
    public final int format;
    /**
     * 请求内容
     */
    public String content = null;
    /**
     * post数据
     */
    public byte[] postData = null;
    /**
     * mode字段
     */
    public int mode = -1;
    /**
     * Written together with mode by setMode and setTimeout, so it holds the value last set through
     * either of them.
     */
    public int originalMode = -1;
    /**
     * 请求编号
     */
    public final int requestId;
    /**
     * 额外信息
     */
    public Bundle extras;
    /**
     * 是否加密请求
     */
    public boolean encrypted = false;
    /**
     * 是否开启压缩
     */
    public boolean compressed = false;
    public boolean cacheEnabled = false;
    public boolean gzip = false;
    public boolean retryEnabled = false;
    public boolean sendHeaders = true;
    /**
     * 请求优先级
     */
    public int priority = 2;
    /**
     * 额外请求参数
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * 链路追踪编号
     * */
    public final String traceId;
    /**
     * 请求链路追踪参数
     * */
    public Map<String, String> traceHeaders = null;
    /**
     * 模块请求参数
     * */
    public ModuleRequestArgs moduleArgs = null;

    public List<RetryPolicy> modules = null;

    public SparseArray<List<CodeListener>> moduleResults = null;

    public RequestContentProvider contentProvider = null;

    /**
     * 构造器
     *
     * @param cmd  cmd描述符
     * @param args url参数构造器
     */
    public CgiRequest(int cmd, CgiUrl args) {
        // The counter is shared by all requests, so each construction yields a new id. The trace
        // header can be put here because the null initializer of traceHeaders has already run and
        // putTraceHeader creates the map lazily.
        int id = RequestIdManager.mIncrementer.incrementAndGet();
        Pair<Integer, String> idTrace =
                new Pair<>(RequestIdManager.formatRequestId(id), RequestIdManager.formatTraceId(id));
        this.requestId = (idTrace.getFirst());
        this.traceId = idTrace.getSecond();
        putTraceHeader("traceid", this.traceId);
        this.cmd = cmd;
        this.args = args;
        this.baseUrl = args.wnsPrefix;
        this.finalUrl = args.getRealUrl();
        // format is final, so exactly one branch assigns it. It copies args.retryCount unless cmd
        // is 400 and Cyclone.config.formatEnabled is false; for example, cmd 400 with the flag off
        // and retryCount 3 gives format -1 and logs origin:3.
        int format = args.retryCount;
        int requestId = this.requestId;
        if (cmd != 400 || Cyclone.config.formatEnabled) {
            this.format = format;
            return;
        }
        this.format = -1;
        NetLogger.infoWithRid(requestId, "RequestArgs", "[formatSkip] to common by debug, origin:" + format);
    }

    public CgiRequest(CgiUrl args) {
        // Defaults cmd to 200.
        this(200, args);
    }

    /**
     * 设置请求GET方法
     */
    public final CgiRequest useGet(int mt) {
        // Replaces the default method value 1 with 0.
        this.method = 0;
        return this;
    }

    /**
     * 设置请求优先级为高
     */
    public final CgiRequest setHighPriority(int mt) {
        // Raises priority from the default 2 to 3; RequestDispatcher gives its separate cyclone-ui
        // pool only to priority 4.
        this.priority = 3;
        return this;
    }

    /**
     * 设置post数据
     */
    public final CgiRequest setPostData(byte[] bytes) {
        this.postData = bytes;
        return this;
    }

    /**
     * 设置cid字段
     */
    public final CgiRequest setCid(long cid) {
        this.cid = cid;
        return this;
    }

    /**
     * 添加一条参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public final CgiRequest putParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * 添加一条参数, 在该参数不存在时才生效
     *
     * @param key   参数名
     * @param value 参数值
     */
    public final CgiRequest putParamIfAbsent(String key, String value) {
        // The check uses containsKey rather than the value, so a key already mapped to null also
        // keeps its entry.
        if (!this.params.containsKey(key)) {
            this.params.put(key, value);
        }

        return this;
    }

    /**
     * 移除一条参数
     *
     * @param key 参数名
     */
    public final boolean removeParam(String key) {
        this.params.remove(key);
        // Returns true whether or not the key was present.
        return true;
    }

    /**
     * 添加header参数
     *
     * @param key   参数名
     * @param value 参数值
     */
    public final CgiRequest putTraceHeader(String key, String value) {
        if (this.traceHeaders == null) {
            this.traceHeaders = new HashMap<>();
        }
        this.traceHeaders.put(key, value);
        return this;
    }

    /**
     * 设置请求模式
     */
    @Deprecated
    public final CgiRequest setMode(int mode) {
        this.mode = mode;
        this.originalMode = mode;
        return this;
    }

    /**
     * Connect and read timeout in milliseconds (used when above 1000).
     */
    public final CgiRequest setTimeout(int timeoutMs) {
        // Shares mode with setMode, so whichever of the two is called last wins.
        this.mode = timeoutMs;
        this.originalMode = timeoutMs;
        return this;
    }

    public final int send(OnResultListener listener) {
        // Returns whatever MusicRequest.send returns for this request.
        return MusicRequest.send(this, listener);
    }

}
