/*
 * Sends a GET request to the user/get_simple_userinfo path with the inherited parameter bundle,
 * routing the reply to the caller's listener.
 */
package com.tencent.connect;

import android.os.Bundle;

import com.tencent.connect.b.b_2;
import com.tencent.open.e.e_2;

/**
 * 获取用户资料。
 */
public final class a_2 extends com.tencent.connect.common.a_2 {
    public a_2(b_2 token) {
        super(token);
    }

    /**
     * 获取当前登录用户的信息。
     *
     * @param listener 用于接收请求响应数据的回调接口。
     */
    public final void a(com.tencent.tauth.b_2 listener) {
        Bundle params = a();
        // The caller's listener is reached only through this wrapper.
        com.tencent.connect.common.a_2.a_3 apiListener = new com.tencent.connect.common.a_2.a_3(listener);
        com.tencent.open.e.a_2.a(cHe, e_2.a(), "user/get_simple_userinfo", params, "GET", apiListener);
    }
}
