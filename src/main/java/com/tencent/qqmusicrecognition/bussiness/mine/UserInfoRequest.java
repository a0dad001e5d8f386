/*
 * Describes the base user info CGI call by its module, method and parameters, and exposes it as a
 * Single of UserInfoModel. start() wraps the request in RequestSubscriber, which performs the call
 * on subscription, and then maps the raw response through ResponseMapper.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import io.reactivex.Single;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusiccommon.cgi.request.JsonRequest;
import com.tencent.qqmusicrecognition.cgi.RxBaseCgiRequest;
import com.tencent.qqmusicrecognition.view.UserInfoModel;

public final class UserInfoRequest extends RxBaseCgiRequest<UserInfoModel> {

    public static final Companion companion = new Companion((byte)0);

    @Override
    public final String module() {
        return "userInfo.BaseUserInfoServer";
    }

    @Override
    public final String method() {
        return "get_user_baseinfo_by_host_uin";
    }

    @Override
    public final JsonRequest buildRequestParams() {
        JsonRequest request = new JsonRequest();
        request.putInt("ifpictype", 0);
        request.putInt("reqtype", 0);
        return request;
    }

    public final Single<UserInfoModel> start() {
        Logger.Companion.i("BaseCgiRequest", "[init] ");
        // Single.create is lazy: building the Single sends nothing, and every subscriber triggers
        // its own request.
        Single single = Single.create(new RequestSubscriber(this));
        return single.map(ResponseMapper.INSTANCE);
    }

    public static final class Companion {

        private Companion(){}

        public Companion(byte marker) {
            this();
        }
    }
}
