package com.tencent.blackkey.common.frameworks.config;

/**
 * Posted (sticky) on the EventBus when a BasicConfig was updated: the config's event type for the
 * update's origin, and whether the update succeeded.
 */
public final class ConfigEvent {
    public final int event;
    public final boolean success;

    public ConfigEvent(int event, boolean success) {
        this.event = event;
        this.success = success;
    }
}
