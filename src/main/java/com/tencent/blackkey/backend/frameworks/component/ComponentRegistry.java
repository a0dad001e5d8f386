package com.tencent.blackkey.backend.frameworks.component;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's components (the tracker registers one when it is created), found by type.
 */
public final class ComponentRegistry {
    public static final ComponentRegistry instance = new ComponentRegistry();

    private final CopyOnWriteArrayList<Object> components = new CopyOnWriteArrayList<>();

    private ComponentRegistry() {
    }

    public void register(Object component) {
        components.addIfAbsent(component);
    }

    public void unregister(Object component) {
        components.remove(component);
    }

    /**
     * The component registered last that is a clazz, or null.
     */
    public <T> T get(Class<T> clazz) {
        for (int i = components.size() - 1; i >= 0; i--) {
            Object component = components.get(i);
            if (clazz.isInstance(component)) {
                return clazz.cast(component);
            }
        }
        return null;
    }
}
