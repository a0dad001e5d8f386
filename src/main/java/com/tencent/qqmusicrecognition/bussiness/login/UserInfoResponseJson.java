package com.tencent.qqmusicrecognition.bussiness.login;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import java.util.Map;

/** The user info server's answer: the base info of each asked user, by uin. */
public class UserInfoResponseJson extends GsonResponse {
    @SerializedName("map_userinfo")
    private Map<String, UserInfo> userInfos;

    public Map<String, UserInfo> getUserInfos() {
        return userInfos;
    }

    public static class UserInfo {
        @SerializedName("uin")
        public String uin;
        @SerializedName("nick")
        public String nick;
        @SerializedName("logo")
        public String logo;
    }
}
