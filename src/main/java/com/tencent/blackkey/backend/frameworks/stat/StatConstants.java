package com.tencent.blackkey.backend.frameworks.stat;

/**
 * The base of the statistics key tables (PlayStatConstants): each key is declared through statKey.
 */
public abstract class StatConstants {
    protected final String statKey(String key) {
        return key;
    }
}
