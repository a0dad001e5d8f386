/*
 * Maps the parsed user info response to a UserInfoModel by taking one entry from its map of user
 * infos and copying that entry's uin, nick and logo.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import io.reactivex.functions.Function;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.login.UserInfoResponseJson;
import com.tencent.qqmusicrecognition.view.UserInfoModel;

import kotlin.collections.CollectionsKt;

import java.util.Map;
import java.util.Set;

final class ResponseMapper<T, R> implements Function<UserInfoResponseJson, UserInfoModel> {

    public static final ResponseMapper INSTANCE = new ResponseMapper<>();

    @Override
    public final UserInfoModel apply(UserInfoResponseJson it) {
        Logger.Companion.i("UserInfoRequest", "[start] json " + it);
        Map<String, UserInfoResponseJson.UserInfo> userInfos = it.getUserInfos();
        Set<Map.Entry<String, UserInfoResponseJson.UserInfo>> entries;
        Map.Entry<String, UserInfoResponseJson.UserInfo> entry;
        UserInfoResponseJson.UserInfo userInfo;
        // 取第一个用户信息
        if (userInfos != null && (entries = userInfos.entrySet()) != null
                && (entry = CollectionsKt.firstOrNull(entries)) != null) {
            userInfo = entry.getValue();
        } else {
            userInfo = null;
        }

        // When no entry exists, String.valueOf receives null and produces the text "null" as uin,
        // while nick and logo stay null.
        return new UserInfoModel(String.valueOf(userInfo != null ? userInfo.uin : null),
                userInfo != null ? userInfo.nick : null, userInfo != null ? userInfo.logo : null);
    }
}
