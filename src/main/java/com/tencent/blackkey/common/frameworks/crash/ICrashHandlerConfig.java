/*
 * Declares the settings a crash handler reads from the modular context: native crash directory,
 * debug flag, version string and upload strategy. The @Import annotation names DefaultCrashHandler
 * as the default implementation.
 */
package com.tencent.blackkey.common.frameworks.crash;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.feedback.eup.CrashStrategyBean;

import java.io.File;

import org.jetbrains.annotations.NotNull;

@Import(defaultImpl = DefaultCrashHandler.class)
public interface ICrashHandlerConfig {
    @NotNull File nativeCrashSaveDir(@NotNull IModularContext context);
    boolean debug(@NotNull IModularContext context);
    @NotNull String productVersionName(@NotNull IModularContext context);
    @NotNull CrashStrategyBean strategy(@NotNull IModularContext context);
}
