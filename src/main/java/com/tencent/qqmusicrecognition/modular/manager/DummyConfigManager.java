/*
 * Supplies an IConfigManager that holds no configuration: every lookup, including getOrRegister,
 * returns null without calling the given parser, and registration and lifecycle callbacks do
 * nothing.
 */
package com.tencent.qqmusicrecognition.modular.manager;

import com.google.gson.JsonElement;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import io.reactivex.functions.BiFunction;

@Implementation
public final class DummyConfigManager implements IConfigManager {
    /**
     * Callers must handle a null result, because no class or key ever resolves to a value here.
     */
    @Override
    public <T> T getConfig(Class<T> config, String key) {
        return null;
    }

    @Override
    public <T> void unregisterHolder(Class<T> clazz, String key) {

    }

    @Override
    public <T> void registerHolder(Class<T> clazz, String key, BiFunction<JsonElement, Class<T>, T> parser) {

    }

    @Override
    public <T> T getOrRegister(Class<T> clazz, String key, BiFunction<JsonElement, Class<T>, T> parser) {
        return null;
    }

    @Override
    public void onCreate(IModularContext context) {

    }

    @Override
    public void onDestroy(IModularContext context) {

    }
}
