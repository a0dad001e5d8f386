/*
 * Sends an HTTP request over the WNS HTTP service without blocking. asyncExecute serializes the
 * request with the inherited buildRequestBytes and hands it to sendAsync under the command derived
 * from host and path. When the transfer callback fires, the result is wrapped in a WnsHttpResponse
 * for the caller's listener. Response headers are parsed into this connection by the inherited
 * parseHeaders, so the header getters of that response read state stored here. getInputStream is
 * overridden to return null, which keeps the inherited blocking request path from running.
 */
package com.tencent.wns.http;

import com.tencent.wns.client.ClientLogger;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.client.http.HttpRequest;
import com.tencent.wns.client.http.HttpService;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.Callbacks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class AsyncHttpUrlConnection extends WnsHttpUrlConnection {
    private HttpRequest.Callback listener = null;
    private Map<String, String> params = null;

    public AsyncHttpUrlConnection(URL url) {
        super(url);
    }

    /**
     * Returns -1 without sending when listener is null, when preparing the body throws a
     * RuntimeException, or when no request bytes can be built. Otherwise it returns whatever
     * sendAsync returns. Headers and body must be complete before this call, because the request
     * bytes are built from the shared buffers at this point.
     */
    public final int asyncExecute(final HttpRequest.Callback listener) throws IOException {
        if (listener == null)
            return -1;

        HttpService service = WnsClient.httpService;
        final String cmd = getCmd();
        // Only the read timeout counts here; zero or a negative value becomes 60000 ms.
        int timeout = getReadTimeout();
        if (timeout <= 0)
            timeout = 60 * 1000;

        try {
            // Parameters are considered only for POST with a non-empty map; if bytes were already
            // written through getOutputStream, the parameters are ignored with a warning.
            if ("POST".equals(getRequestMethod()) && (params != null) && (!params.isEmpty())) {
                ByteArrayOutputStream os = (ByteArrayOutputStream) getOutputStream();
                if (os != null) {
                    byte[] existing = os.toByteArray();
                    if (existing != null && existing.length != 0 ) {
                        ClientLogger.w("WnsAsyncHttpUrlConnection", "set params but outputstram is not empty , so ignore params.");
                    } else {
                        byte[] buffer = encodeParameters(params, "UTF-8");
                        if (buffer == null && buffer.length != 0) {
                            for (byte b : buffer)
                                os.write(b);
                        } else {
                            ClientLogger.e("WnsAsyncHttpUrlConnection", "encodeparameters error");
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            ClientLogger.e("WnsAsyncHttpUrlConnection", "prepare error", e);
            return -1;
        }

        byte[] buf = buildRequestBytes();
        if (buf == null) {
            ClientLogger.e("WnsAsyncHttpUrlConnection", "createRequest buffer is null");
            return -1;
        }

        ClientLogger.i("WnsAsyncHttpUrlConnection", "[asyncExecute] request cmd=" + cmd);
        // The callback captures cmd and listener, and hands every result to the listener,
        // including transport failures, so the listener must check the WNS code itself.
        return service.sendAsync(cmd, timeout, this.account, buf, new Callbacks.TransferCallback() {
            @Override
            public final void onResult(BundleArgs.TransferArgs args, BundleArgs.TransferResult response) {
                int wnsCode = response.getWnsCode();

                ClientLogger.i("WnsAsyncHttpUrlConnection", "[asyncExecute] response cmd=" + cmd + " wc:" + wnsCode + " bc:" + response.getBizCode() + " msg:" + response.getBizMsg());

                WnsHttpResponse httpResponse = new WnsHttpResponse(AsyncHttpUrlConnection.this, response);
                // A body is extracted only for a zero WNS code with a non-null buffer; otherwise
                // the response keeps its empty default content. Example: a 10-byte buffer whose
                // blank line ends at index 7 gives hlen 8 and a 2-byte body, while a buffer
                // without a blank line gives hlen 0 and no body.
                if (wnsCode == 0 && response.getBizBuffer() != null) {
                    byte[] rsp = response.getBizBuffer();

                    int hlen = parseHeaders(rsp);
                    int dlen = rsp.length - hlen;
                    if (hlen == 0) { // no header end found, so no content
                        dlen = 0;
                    }
                    if (dlen > 0) {
                        byte[] data = new byte[dlen];
                        System.arraycopy(rsp, hlen, data, 0, dlen);
                        httpResponse.content = data;
                    }
                }

                listener.onResponse(httpResponse);
            }
        });
    }

    /**
     * <font color="#cccc99">
     * 编码参数;
     * </font>
     */
    private static byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Builds key=value pairs, each part URL-encoded and each pair followed by '&', so {a: "x
        // y"} becomes "a=x+y&". An unknown encoding is rethrown as a RuntimeException, which
        // asyncExecute catches and reports as -1.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returning null instead of sending means inherited getters that call getInputStream or
     * ensureResponse do not start a synchronous transfer of their own.
     */
    @Override
    public final synchronized InputStream getInputStream() throws IOException {
        return null;
    }

}
