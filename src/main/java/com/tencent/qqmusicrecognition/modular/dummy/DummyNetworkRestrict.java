package com.tencent.qqmusicrecognition.modular.dummy;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.network.restrict.AccessType;
import com.tencent.blackkey.network.restrict.INetworkRestrict;

/**
 * Network restriction that restricts nothing: every access type is allowed and setting or
 * clearing a restriction has no effect.
 */
@Implementation
public final class DummyNetworkRestrict implements INetworkRestrict {
    @Override
    public void ensureNoRestrict(AccessType accessType) {

    }

    @Override
    public void clearRestrict(AccessType accessType) {

    }

    @Override
    public void setRestrict(AccessType accessType) {

    }

    @Override
    public void onCreate(IModularContext context) {

    }

    @Override
    public void onDestroy(IModularContext context) {

    }
}
