package com.tencent.blackkey.backend.frameworks.jsbridge;

import android.content.Context;

import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class WebViewPluginEngine {
    /**
     * A mutable copy of the configured registries; clearing it in onDestroy leaves the config's
     * own list alone.
     */
    private final List<com.tencent.blackkey.backend.frameworks.jsbridge.IPluginRegistry> pluginInfoList;
    final com.tencent.blackkey.backend.frameworks.jsbridge.DefaultPluginRuntime runtime;

    public final void handleJsRequest(@org.jetbrains.annotations.NotNull()
                                      java.lang.String uri, int eventLoadStart, @org.jetbrains.annotations.Nullable()
                                      java.util.Map<java.lang.String, ?> data) {
        // Stops at the first plugin whose scheme matches the uri; nothing else is done with it.
        Iterator<IPluginRegistry> iterator = pluginInfoList.iterator();
        while (iterator.hasNext() && !StringsKt.startsWith(uri, iterator.next().getScheme() + "://", false)) {
        }
    }

    public WebViewPluginEngine(@org.jetbrains.annotations.NotNull()
                               android.content.Context context, @org.jetbrains.annotations.NotNull()
                               com.tencent.blackkey.backend.frameworks.jsbridge.DefaultPluginRuntime runtime) {
        super();
        this.runtime = runtime;
        // Registries are resolved once here, so registries added to the config later are not seen
        // by this engine.
        pluginInfoList = CollectionsKt.toMutableList(
                ContextUtilKt.modularContext(context).getConfig(WebViewPluginConfig.class).getPluginRegistries());
    }

    public final boolean handleEvent(@org.jetbrains.annotations.NotNull()
                                     java.lang.String uri, boolean checkWebViewUrl) {
        // This first pass accepts a prefix match only from an enabled registry.
        for (IPluginRegistry registry : pluginInfoList) {
            if (StringsKt.startsWith(uri, registry.getScheme() + "://", false) && registry.isEnabled()) {
                return true;
            }
        }
        for (IPluginRegistry registry : pluginInfoList) {
            if (StringsKt.startsWith(uri, registry.getScheme() + "://", false)) {
                return true;
            }
        }
        // False only when no registry's scheme prefixes the uri, which includes every call after
        // onDestroy.
        return false;
    }

    public final void onDestroy() {
        for (IPluginRegistry registry : pluginInfoList) {
        }
        pluginInfoList.clear();
    }
}
