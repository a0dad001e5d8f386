/*
 * Logs each outgoing URL, sets a JSON Content-Type header on the request, and rebuilds any form
 * body before passing the request down the OkHttp chain.
 */
package com.tencent.aisee.proguard;

import android.util.Log;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("Aisee Http Request", request.url().toString());
        Request.Builder requestBuilder = request.newBuilder()
                .header("Content-Type", "application/json; charset=UTF-8");

        if (request.body() instanceof FormBody) {
            // 表单
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            // Copies names and values in their encoded form with addEncoded, so they are not
            // encoded a second time, and keeps their order and any duplicates.
            for (int i = 0; i < formBody.size(); i++) {
                bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
            requestBuilder.method(request.method(), bodyBuilder.build());
        }
        return chain.proceed(requestBuilder.build());
    }
}
