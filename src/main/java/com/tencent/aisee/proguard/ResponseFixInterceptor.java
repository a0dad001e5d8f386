/*
 * Reads each response body fully into a string, logs it, and hands back a new response built
 * around a fresh body. When the text contains an empty-string value, empty strings, objects and
 * arrays that follow a colon are all rewritten to null.
 */
package com.tencent.aisee.proguard;

import com.tencent.mobilebase.log.MobileBaseLogger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ResponseFixInterceptor implements Interceptor {
    private String emptyStringToken = ":\"\"";
    private String emptyObjectToken = ":{}";
    private String emptyArrayToken = ":[]";
    private String nullToken = ":null";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        try {
            response = chain.proceed(request);
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the original body, which is why both branches below create a
                // new body from content.
                String content = body.string();
                MobileBaseLogger.info(content);
                MediaType mediaType = body.contentType();
                if (!content.contains(emptyStringToken)) {
                    ResponseBody _body = ResponseBody.create(mediaType, content);
                    Response mResponse = response.newBuilder().body(_body).build();
                    return mResponse;
                } else {
                    // The replacement is purely textual, so {"a":"","b":[]} becomes
                    // {"a":null,"b":null}. When no :"" is present, :{} and :[] are left unchanged,
                    // and a space after the colon keeps a value from matching.
                    String _content = content.replace(emptyStringToken, nullToken).replace(emptyObjectToken, nullToken).replace(emptyArrayToken, nullToken);
                    ResponseBody _body = ResponseBody.create(mediaType, _content);
                    Response mResponse = response.newBuilder().body(_body).build();
                    return mResponse;
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // The exception is only rethrown when a response was received; when proceed itself
            // failed, response is still null and the exception is dropped.
            if (response != null) {
                response.close();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (response != null) {
                response.close();
                throw e;
            }
        }
        // Reached when the body is null or the first call failed. The request is then sent
        // again, and a failure on that attempt propagates.
        return chain.proceed(request);
    }
}
