package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;

import io.reactivex.functions.BiConsumer;

/**
 * The login's outcome: a user logs in (or, the same user again, is refreshed); no user or a failure
 * leaves nobody logged in.
 */
public final class LoginNextHandler implements BiConsumer<User, Throwable> {
    private final LoginManager manager;

    public LoginNextHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(User user, Throwable error) {
        if (user != null) {
            LoginState state = user.equals(manager.user) ? LoginState.REFRESH : LoginState.LOGIN;
            manager.user = user;
            manager.loginStatus.onNext(state);
        } else {
            manager.user = null;
            manager.loginStatus.onNext(LoginState.NULL);
        }
    }
}
