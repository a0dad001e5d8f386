package com.tencent.blackkey.common.frameworks.config;

import com.google.gson.JsonElement;
import com.tencent.blackkey.common.frameworks.moduler.IManager;

import io.reactivex.functions.BiFunction;

/**
 * Server-driven configs by type and key; a holder parses the key's JSON into the type.
 */
public interface IConfigManager extends IManager {
    <T> T getConfig(Class<T> config, String key);

    <T> void unregisterHolder(Class<T> clazz, String key);

    <T> void registerHolder(Class<T> clazz, String key, BiFunction<JsonElement, Class<T>, T> parser);

    <T> T getOrRegister(Class<T> clazz, String key, BiFunction<JsonElement, Class<T>, T> parser);
}
