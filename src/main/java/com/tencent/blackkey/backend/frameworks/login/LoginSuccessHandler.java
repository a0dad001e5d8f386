/*
 * A stateless consumer that writes the logged-in user to the info log under the LoginManager tag;
 * one shared instance serves every login.
 */
package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

/**
 * Logs the user the login logged in.
 */
public final class LoginSuccessHandler implements Consumer<User> {
    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    public static final LoginSuccessHandler INSTANCE = new LoginSuccessHandler();

    private LoginSuccessHandler() {
    }

    @Override
    public void accept(User user) {
        Logger.Companion.i("LoginManager", "[login] logged in: " + user);
    }
}
