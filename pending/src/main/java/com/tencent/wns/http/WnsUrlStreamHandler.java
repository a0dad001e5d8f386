/*
 * Supplies the URLStreamHandler that WnsHttpRequest passes when building URLs, so a URL created
 * with it opens an AsyncHttpUrlConnection instead of a platform connection. getInstance hands out
 * the one instance kept in the static Singleton holder.
 */
package com.tencent.wns.http;

import com.tencent.base.misc.Singleton;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * <font color="#cccc99">
 * URLStreamHandler(URLStreamHandler)<br>
 * wns 在针对 http 的 URL 打开网络请求的适配器;
 * </font>
 */
public final class WnsUrlStreamHandler extends URLStreamHandler {

    /**
     * create builds the handler that instance.get() returns to getInstance.
     */
    private static final Singleton<WnsUrlStreamHandler> instance = new Singleton<WnsUrlStreamHandler>() {
        @Override
        public final WnsUrlStreamHandler create() {
            return new WnsUrlStreamHandler();
        }
    };

    public static WnsUrlStreamHandler getInstance() {
        return instance.get();
    }

    private WnsUrlStreamHandler() {
    }

    @Override
    protected final int getDefaultPort() {
        // Defers to the base class, which reports -1, meaning no default port.
        return super.getDefaultPort();
    }

    @Override
    protected final URLConnection openConnection(URL url) throws IOException {
        // Nothing is sent here; the returned connection transfers only when asyncExecute or
        // getInputStream runs.
        return new AsyncHttpUrlConnection(url);
    }
}
