package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The login state of the app's modular context: the logged-in user (null while nobody is logged
 * in) and its state as an observable. The start's login (LoginAction) logs the last user in again
 * through the login server; its handlers in this package set the state.
 */
@Export
public final class LoginManager implements IManager {
    /** The subscriptions of the login chains, disposed with the manager. */
    public final CompositeDisposable disposable = new CompositeDisposable();

    /** The login state; a new subscriber gets the current one first. */
    public final BehaviorSubject<LoginState> loginStatus = BehaviorSubject.create();

    /** The logged-in user; null while nobody is logged in. */
    public volatile User user;

    /** The login in flight, if any. */
    volatile Disposable loginDisposable;

    UserSp sp;

    private IModularContext context;

    /**
     * The logged-in user's uin; null while nobody is logged in.
     */
    public final String getUin() {
        User current = this.user;
        return current != null ? current.uin : null;
    }

    public final boolean isLogin() {
        return this.user != null;
    }

    /** Whether the given uin is the logged-in user's. */
    public final boolean isLoginUser(String uin) {
        User current = this.user;
        return current != null && current.uin.equals(uin);
    }

    /** The id to report for the user while nobody is logged in: the device's id. */
    public final String getFallbackUserId() {
        return context.getManager(DeviceInfoManager.class).getUuid();
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public void onCreate(IModularContext context) {
        this.context = context;
        this.sp = new UserSp(context.getRootContext());
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public void onDestroy(IModularContext context) {
        this.disposable.dispose();
    }
}
