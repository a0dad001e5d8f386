package com.tencent.aisee.proguard;

import android.util.Log;

import g.ab;
import g.p;
import g.t;
import g.z;

import java.io.IOException;

/**
 * Every request gets a JSON Content-Type header. Form bodies are rebuilt field by field.
 */
public class RequestInterceptor implements t {
    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        z request = chain.azI();
        Log.d("Aisee Http Request", request.gbz.toString());
        z.a_2 requestBuilder = request.azR()
                .bk("Content-Type", "application/json; charset=UTF-8");

        if (request.gfu instanceof p) {
            // 表单
            p.a_2 bodyBuilder = new p.a_2();
            p formBody = (p) request.gfu;
            // Field i pairs entry i of both lists, so the lists must be the same length. The field
            // order is kept.
            for (int i = 0; i < formBody.geU.size(); i++) {
                bodyBuilder.bb(formBody.geU.get(i), formBody.geV.get(i));
            }
            requestBuilder.a(request.method, bodyBuilder.azv());
        }
        return chain.b(requestBuilder.azT());
    }
}
