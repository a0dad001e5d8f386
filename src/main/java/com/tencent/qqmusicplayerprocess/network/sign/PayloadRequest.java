/*
 * Builds a signed request whose body is the text content or, failing that, the raw post data, and
 * wraps the server's raw reply into a CommonResponse. The body is gzipped when the request is
 * marked encrypted and then passed to SignRequestHelper.generate before setBody, so the signature
 * is computed over the exact bytes that are sent.
 */
package com.tencent.qqmusicplayerprocess.network.sign;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.compress.ZipUtils;
import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.CommonResponse;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;
import com.tencent.qqmusicplayerprocess.network.base.Request;

public final class PayloadRequest extends Request {
    public PayloadRequest(CgiRequest cgiRequest) {
        super(cgiRequest, false);
        String content = cgiRequest.content;
        byte[] data = null;
        // Non-empty content takes priority over postData; getBytes uses the platform default
        // charset.
        if (!TextUtils.isEmpty(content)) {
            data = content.getBytes();
        } else if (cgiRequest.postData != null && cgiRequest.postData.length > 0) {
            data = cgiRequest.postData;
        }
        byte[] body = data;
        // When neither source is set, an empty array is signed and sent rather than null.
        if (data == null) {
            body = new byte[0];
        }
        if (cgiRequest.encrypted) {
            body = ZipUtils.gZip(body);
        }
        SignRequestHelper.generate(this, body);
        setBody(body);
    }

    @Override
    public final CommonResponse parseResponse(NetworkResponse rawResponse) {
        CommonResponse response;
        if (rawResponse != null) {
            this.attemptCount = lengthOf(rawResponse.data);
            response = new CommonResponse(this.requestId, rawResponse.statusCode, this.requestInfo.extras, rawResponse.headers);
            response.responseData = rawResponse.data;
        } else {
            // A missing raw response still yields a response object, with status code -1 and no
            // data.
            response = new CommonResponse(this.requestId, -1, this.requestInfo.extras);
        }
        return response;
    }
}
