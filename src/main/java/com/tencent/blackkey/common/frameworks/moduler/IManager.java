package com.tencent.blackkey.common.frameworks.moduler;

import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

/**
 * A manager the modular context creates once per process and hands out by its class or interface.
 * onCreate runs right after the context creates it; onDestroy when the context lets it go.
 */
public interface IManager {
    void onCreate(IModularContext context);

    void onDestroy(IModularContext context);
}
