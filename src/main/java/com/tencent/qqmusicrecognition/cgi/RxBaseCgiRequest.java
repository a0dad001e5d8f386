package com.tencent.qqmusicrecognition.cgi;

import com.tencent.qqmusiccommon.cgi.request.JsonRequest;

/**
 * A module request whose answer a Single delivers: the module and method it calls and the params
 * it sends.
 */
public abstract class RxBaseCgiRequest<T> {
    public abstract String module();

    public abstract String method();

    public abstract JsonRequest buildRequestParams();
}
