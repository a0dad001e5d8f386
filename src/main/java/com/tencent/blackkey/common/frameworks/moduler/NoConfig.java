package com.tencent.blackkey.common.frameworks.moduler;

/**
 * Empty marker interface; it declares no members to implement.
 */
public interface NoConfig {
}
