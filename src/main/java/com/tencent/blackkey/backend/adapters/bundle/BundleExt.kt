package com.tencent.blackkey.backend.adapters.bundle

import android.os.Bundle

/** The string under [key] in [bundle], or [default] when the bundle or the value is missing. */
fun ensureString(bundle: Bundle?, key: String, default: String): String =
    bundle?.get(key)?.toString() ?: default
