/*
 * Implements the client HttpRequest interface on top of AsyncHttpUrlConnection. The constructor
 * opens the connection through WnsUrlStreamHandler, the setters forward headers, timeout and body
 * stream to it, and execute hands control to asyncExecute. The mRequestSent flag makes each
 * instance single-use, rejecting header changes and repeat sends once execute has run.
 */
package com.tencent.wns.http;

import com.tencent.wns.client.ClientLogger;
import com.tencent.wns.client.http.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WnsHttpRequest implements HttpRequest {
    public static final String TAG = WnsHttpRequest.class.getSimpleName();

    private AsyncHttpUrlConnection mAsyncHttpUrlConnection = null;
    private boolean mRequestSent = false;
    private URL mURL = null;
    private int mMode = 0;

    /**
     * Because the URL is built with WnsUrlStreamHandler, openConnection yields an
     * AsyncHttpUrlConnection and the cast holds. If opening fails, the error is logged and the
     * connection stays null, which turns the null-checking setters into no-ops.
     */
    public WnsHttpRequest(int mode, String url, String account) throws MalformedURLException {
        mMode = mode;
        mURL = new URL(null, url, WnsUrlStreamHandler.getInstance());

        try {
            mAsyncHttpUrlConnection = (AsyncHttpUrlConnection) mURL.openConnection();
            mAsyncHttpUrlConnection.account = account;
            // mode 1 sends a request body
            if (mode == 1) {
                // Enabling output makes getRequestMethod report POST for the default GET, so
                // buildRequestBytes includes the body.
                mAsyncHttpUrlConnection.setDoOutput(true);
                mAsyncHttpUrlConnection.setDoInput(true);
            }
        } catch (IOException e) {
            ClientLogger.e(TAG, "", e);
        }
    }

    @Override
    public final void setTimeout(int timeout) {
        if (mAsyncHttpUrlConnection != null) {
            // asyncExecute reads only this read timeout, and substitutes 60000 ms when it is zero
            // or negative.
            mAsyncHttpUrlConnection.setReadTimeout(timeout);
        }
    }

    @Override
    public final void addRequestProperty(String key, String value) {
        if (mRequestSent) {
            throw new IllegalStateException("request has been sent.");
        }

        if (mAsyncHttpUrlConnection != null) {
            mAsyncHttpUrlConnection.addRequestProperty(key, value);
        }
    }

    @Override
    public final String getRequestProperty(String key) {
        if (mAsyncHttpUrlConnection != null) {
            return mAsyncHttpUrlConnection.getRequestProperty(key);
        }

        return null;
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        return mAsyncHttpUrlConnection.getOutputStream();
    }

    @Override
    public final int execute(Callback listener) throws IOException {
        if (mRequestSent) {
            throw new IllegalStateException("request has been sent.");
        }

        if (mAsyncHttpUrlConnection != null) {
            // The flag is set before sending, so even a send that returns -1 cannot be repeated on
            // this instance.
            mRequestSent = true;
            return mAsyncHttpUrlConnection.asyncExecute(listener);
        }

        // Without a connection nothing is sent and 0 is returned.
        return 0;
    }

}
