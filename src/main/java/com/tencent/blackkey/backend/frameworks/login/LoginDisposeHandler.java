package com.tencent.blackkey.backend.frameworks.login;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * A login starts: it becomes the one in flight, and a login still running from before is
 * disposed, so one login at a time sets the state.
 */
public final class LoginDisposeHandler implements Consumer<Disposable> {
    private final LoginManager manager;

    public LoginDisposeHandler(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Disposable disposable) {
        Disposable previous = manager.loginDisposable;
        manager.loginDisposable = disposable;
        if (previous != null) {
            previous.dispose();
        }
    }
}
