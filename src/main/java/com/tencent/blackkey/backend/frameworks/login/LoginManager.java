package com.tencent.blackkey.backend.frameworks.login;

import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

/**
 * The login state of the app's modular context: the uin of the logged-in user, or null while
 * nobody is logged in. The login flow that sets it (LoginAction and its handlers) is not in the
 * build yet, so the state stays logged-out.
 */
@Export
public final class LoginManager implements IManager {
    private volatile String uin;

    /**
     * The logged-in user's uin; null while nobody is logged in.
     */
    public final String getUin() {
        return this.uin;
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public void onCreate(IModularContext context) {
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public void onDestroy(IModularContext context) {
    }
}
