package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

/**
 * A failed login: logged with the last uin it was for; nobody is logged in (LoginNextHandler has
 * set that).
 */
public final class LoginErrorHandler implements Consumer<Throwable> {
    private final LoginManager manager;

    public LoginErrorHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable error) {
        Logger.Companion.e("LoginManager", "[login] failed for uin " + manager.sp.getLastUin(), error);
    }
}
