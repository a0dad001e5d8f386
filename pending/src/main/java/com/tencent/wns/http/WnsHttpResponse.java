/*
 * Presents a WNS transfer result as a client HttpResponse, combining the result's codes and
 * message with the body and headers that AsyncHttpUrlConnection parsed.
 */
package com.tencent.wns.http;

import com.tencent.wns.client.http.HttpResponse;
import com.tencent.wns.ipc.BundleArgs;

import java.util.List;
import java.util.Map;

public final class WnsHttpResponse implements HttpResponse {
    private AsyncHttpUrlConnection mAsyncHttpUrlConnection = null;
    private BundleArgs.TransferResult mResponse = null;

    /**
     * Package-private so the async callback can store the bytes after the header block; stays
     * empty on WNS errors or when no header terminator was found.
     */
    byte[] content = new byte[0];

    public WnsHttpResponse(AsyncHttpUrlConnection urlConnection, BundleArgs.TransferResult response) {
        mAsyncHttpUrlConnection = urlConnection;
        mResponse = response;
    }

    @Override
    public final int getWnsCode() {
        return mResponse.getWnsCode();
    }

    @Override
    public final int getResultCode() {
        // A nonzero WNS code means the transfer itself failed, so 503 is reported instead of the
        // business code.
        if (mResponse.getWnsCode() != 0) {
            return 503;
        }

        return mResponse.getBizCode();
    }

    @Override
    public final byte[] getContent() {
        return content;
    }

    @Override
    public final String getBizMsg() {
        return mResponse.getBizMsg();
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        if (mAsyncHttpUrlConnection != null) {
            return mAsyncHttpUrlConnection.getHeaderFields();
        }

        return null;
    }

}
