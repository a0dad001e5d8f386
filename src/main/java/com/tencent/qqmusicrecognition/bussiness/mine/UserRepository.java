/*
 * Provides the current user's info as a stream that first emits the locally cached values and then
 * the server's. The remote Single logs its result and calls cacheUserInfo before passing the model
 * on, so the cache is refreshed before subscribers see the remote value. The class resolves Koin
 * dependencies through the global Koin instance.
 */
package com.tencent.qqmusicrecognition.bussiness.mine;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.view.UserInfoModel;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

public final class UserRepository implements KoinComponent {

    public static final Companion companion = new Companion((byte)0);

    /**
     * 最先读本地保存的用户信息
     * 再从服务端读取最新的用户信息
     */
    public final Observable<UserInfoModel> fetchUserInfo() {
        // concat subscribes to the remote source only after the local one completes.
        // distinctUntilChanged compares the two models with equals and drops the remote one if it
        // is equal. A remote error still reaches subscribers after the local value.
        Observable<UserInfoModel> observable = Observable.concat(fetchLocalUserInfo(), fetchRemoteUserInfo())
                .distinctUntilChanged(Functions.identity());
        return observable;
    }

    private static Observable<UserInfoModel> fetchLocalUserInfo() {
        Observable<UserInfoModel> observable = Observable.create(LocalUserInfoSource.INSTANCE);
        return observable;
    }

    private final Observable<UserInfoModel> fetchRemoteUserInfo() {
        // The request object is built when fetchUserInfo is called, but the network call waits for
        // subscription.
        Observable<UserInfoModel> observable = (new UserInfoRequest()).start().doOnSuccess(new Consumer<UserInfoModel>() {
            @Override
            public final void accept(UserInfoModel model) {
                Logger.Companion.i("UserRepository", "[fetchRemoteUserInfo] " + model);
                cacheUserInfo(UserRepository.this, model);
            }
        }).toObservable();
        return observable;
    }

    @Override
    public final Koin getKoin() {
        return GlobalContext.INSTANCE.get();
    }

    // static method, 缺失的字段存为空串
    public static final void cacheUserInfo(UserRepository repository, UserInfoModel model) {
        String uin = "";
        String logo;
        // A null model writes empty strings for all three fields, overwriting whatever was cached.
        if (model == null || (logo = model.logo) == null) {
            logo = "";
        }
        String nick;
        if (model == null || (nick = model.nick) == null) {
            nick = "";
        }
        if (model != null) {
            String modelUin = model.uin;
            if (modelUin != null) {
                uin = modelUin;
            }
        }
        OpenIdUserManager.INSTANCE.setUserInfo(logo, nick);
        OpenIdUserManager.setUin(uin);
    }

    public static final class Companion {
        private Companion(){}

        public Companion(byte marker) {
            this();
        }
    }
}
