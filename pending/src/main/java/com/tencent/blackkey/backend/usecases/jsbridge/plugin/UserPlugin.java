package com.tencent.blackkey.backend.usecases.jsbridge.plugin;

import com.tencent.blackkey.backend.frameworks.jsbridge.ActionWebViewPlugin;
import com.tencent.blackkey.backend.frameworks.jsbridge.DefaultPluginRuntime;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004¨\u0006\u0005"}, d2 = {"Lcom/tencent/blackkey/backend/usecases/jsbridge/plugin/UserPlugin;", "Lcom/tencent/blackkey/backend/frameworks/jsbridge/ActionWebViewPlugin;", "runtime", "Lcom/tencent/blackkey/backend/frameworks/jsbridge/DefaultPluginRuntime;", "(Lcom/tencent/blackkey/backend/frameworks/jsbridge/DefaultPluginRuntime;)V", "platform_release"})
public final class UserPlugin extends ActionWebViewPlugin {
    private static Map createActions(DefaultPluginRuntime defaultPluginRuntime) {
        Intrinsics.checkParameterIsNotNull(defaultPluginRuntime, "runtime");
        Map hashMap = new HashMap();
        hashMap.put("deleteAccount", DeleteAccountFactory.instance);
        return hashMap;
    }

    public UserPlugin(DefaultPluginRuntime defaultPluginRuntime) {
        super(defaultPluginRuntime, createActions(defaultPluginRuntime));
    }
}
