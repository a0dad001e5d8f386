package com.tencent.blackkey.frontend.adapters.glide;

/**
 * The app's settings for the image loader module, bound through the config mapping.
 */
public interface GlideModuleConfig {
}
