/*
 * Emits the user info already cached on the device as exactly one UserInfoModel and then
 * completes, without signalling an error itself.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.view.UserInfoModel;

import kotlin.Pair;

final class LocalUserInfoSource<T> implements ObservableOnSubscribe<UserInfoModel> {
    public static final LocalUserInfoSource INSTANCE = new LocalUserInfoSource<>();

    @Override
    public final void subscribe(ObservableEmitter<UserInfoModel> it) {
        Pair userInfo = OpenIdUserManager.INSTANCE.getUserInfo();
        // The pair holds logo first and nick second, the reverse of the nick-then-logo order
        // UserInfoModel's constructor takes below.
        String logo = (String)userInfo.getFirst();
        String nick = (String)userInfo.getSecond();
        String uin = OpenIdUserManager.getUin();

        UserInfoModel model = new UserInfoModel(uin, nick, logo);
        Logger.Companion.i("UserRepository", "[fetchLocalUserInfo] " + model);
        it.onNext(model);
        // Completing after one item lets concat in UserRepository move on to the remote request.
        it.onComplete();

    }

}
