package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;

import java.util.concurrent.Callable;

/**
 * The login's first step: the user that was logged in last, from the user database; null (no
 * login) when nobody was.
 */
public final class LoginCallable implements Callable<User> {
    private final LoginManager manager;

    public LoginCallable(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public User call() {
        String uin = manager.sp.getLastUin();
        if (uin.isEmpty()) {
            Logger.Companion.i("LoginManager", "[login] nobody logged in before");
            return null;
        }
        return AppContext.Companion.get().getUserDatabase().getUserDao().query(uin);
    }
}
