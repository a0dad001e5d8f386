package com.tencent.aisee.proguard;

import com.tencent.mobilebase.log.a_2;

import g.ab;
import g.ac;
import g.t;
import g.u;
import g.z;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Turns empty JSON strings, objects and arrays in response bodies into null.
 */
public class ResponseFixInterceptor implements t {
    private String emptyStringToken = ":\"\"";
    private String emptyObjectToken = ":{}";
    private String emptyArrayToken = ":[]";
    private String nullToken = ":null";

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        z request = chain.azI();
        try {
            ab response = chain.b(request);
            ac body = response.gga;
            if (body != null) {
                // The body text is read once, and both branches build a new body from that text.
                String content = body.string();
                a_2.info(content);
                u mediaType = body.contentType();
                // Replacement runs only if an empty string value appears. A body whose only empty
                // values are {} or [] passes through unchanged.
                if (!content.contains(emptyStringToken)) {
                    ac _body = ac.a(mediaType, content);
                    ab.a_2 builder = response.azU();
                    builder.gga = _body;
                    ab mResponse = builder.azV();
                    return mResponse;
                } else {
                    String _content = content.replace(emptyStringToken, nullToken).replace(emptyObjectToken, nullToken).replace(emptyArrayToken, nullToken);
                    ac _body = ac.a(mediaType, _content);
                    ab.a_2 builder = response.azU();
                    builder.gga = _body;
                    ab mResponse = builder.azV();
                    return mResponse;
                }
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the body is null or an exception was caught. The request is then sent
        // again, and a failure on that attempt propagates.
        return chain.b(request);
    }
}
