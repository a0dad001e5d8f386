package com.tencent.blackkey.backend.frameworks.eventbus;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import org.greenrobot.eventbus.EventBus;

/**
 * The process's event bus as a manager: the same bus DefaultEventBus posts on.
 */
public final class EventBusManager implements IManager {
    public final EventBus bus = EventBus.getDefault();

    @Override
    public void onCreate(IModularContext context) {
    }

    @Override
    public void onDestroy(IModularContext context) {
    }
}
