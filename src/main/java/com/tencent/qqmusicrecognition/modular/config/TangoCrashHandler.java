package com.tencent.qqmusicrecognition.modular.config;

import com.tencent.blackkey.common.frameworks.crash.DefaultCrashHandler;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;

/**
 * The app's crash handler config: the framework's defaults (native crashes under inner storage,
 * debug flag and version name from the app's env).
 */
@Implementation
public final class TangoCrashHandler extends DefaultCrashHandler {
}
