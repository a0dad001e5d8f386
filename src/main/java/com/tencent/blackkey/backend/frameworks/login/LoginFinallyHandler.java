package com.tencent.blackkey.backend.frameworks.login;

import io.reactivex.functions.Action;

/**
 * The login has ended (done, failed or disposed): none is in flight any more.
 */
public final class LoginFinallyHandler implements Action {
    private final LoginManager manager;

    public LoginFinallyHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loginDisposable = null;
    }
}
