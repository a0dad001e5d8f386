/*
 * Turns a network response into at most one callback: onData with the body or onError with a code,
 * after checking for a null response, a nonzero error code, a failed status and an empty body.
 * Before either callback, result items cached under the matching code run first, and if any of
 * them reports handled, the abstract callback is skipped.
 */
package com.tencent.qqmusic.business.musicdownload.protocol;

import android.os.RemoteException;
import android.util.SparseArray;

import com.tencent.qqmusicplayerprocess.network.OnResultListener;
import com.tencent.transport.core.NetworkResponse;
import com.tencent.transport.core.RequestManager;
import com.tencent.transport.core.listener.ResultItem;

import j.b.i0;

import java.util.List;

/**
 * 处理网络请求返回结果
 */

public abstract class OnResponseListener extends OnResultListener.Stub {

    /**
     * Maps a code to its result items; while null, deliverCached returns false and every path
     * falls through to onError or onData.
     */
    public SparseArray<List<ResultItem>> cachedResults = null;

    @Override
    public void onResult(NetworkResponse response) throws RemoteException {
        if (response == null) {
            // A null response uses the same fixed code as an empty body.
            reportError((NetworkResponse) null,1200001);
            return;
        }
        if (response.errorCode != 0) {
            reportError(response, response.errorCode);
            return;
        }
        //校验网络请求是否成功
        if (!RequestManager.isSuccess(response.statusCode)) {
            // The failing status code itself is passed on as the error code.
            reportError(response, response.statusCode);
            return;
        }
        handleResponse(response);
    }

    public void handleResponse(NetworkResponse response) {
        byte[] data = response.getResponseData();
        //data无数据
        if (data == null || data.length == 0) {
            reportError(response, 1200001);

            return;
        }
        //处理缓存
        if (deliverCached(response.getResultCode())) {
            return;
        }
        // Reached only when no cached item handled the result code.
        onData(data);
    }

    /**
     * delivery cached data
     *
     * @param statusCode 请求结果状态码
     * @return true 表示已有结果项处理了该状态码
     */
    public boolean deliverCached(int statusCode) {
        if (cachedResults == null) {//没有缓存
            return false;
        }
        List<ResultItem> results = cachedResults.get(statusCode);
        if (results == null) {
            return false;
        }
        // Example: items A (handled), B (terminal, unhandled), C gives A and B processed, C
        // skipped, true returned.
        boolean queued = false;//是否由缓存数据
        for (ResultItem result : results) {
            result.process();
            if (result.isHandled()) {
                queued = true;
            }
            //stop at a terminal item
            if (result.isTerminal()) {
                break;
            }

        }
        return queued;
    }

    /**
     * notify network error
     *
     * @param response response, may be null
     * @param statusCode request status code
     */
    public void reportError(@i0 NetworkResponse response, int statusCode) {
        //处理缓存
        if (!deliverCached(statusCode)) {
            // Runs only when no cached item handled this code.
            onError(statusCode);
        }
    }

    /**
     * notify success
     *
     * @param data response data
     */
    public abstract void onData(byte[] data);

    /**
     * notify error
     *
     * @param errorCode error status code
     */
    public abstract void onError(int errorCode);

}
