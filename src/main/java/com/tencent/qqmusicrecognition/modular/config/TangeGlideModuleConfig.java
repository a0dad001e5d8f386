package com.tencent.qqmusicrecognition.modular.config;

import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.frontend.adapters.glide.GlideModuleConfig;

/**
 * The app's image loader module settings: the framework's defaults.
 */
@Implementation
public final class TangeGlideModuleConfig implements GlideModuleConfig {
}
