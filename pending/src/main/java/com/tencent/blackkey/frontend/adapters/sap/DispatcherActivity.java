package com.tencent.blackkey.frontend.adapters.sap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.backend.frameworks.initiating.Init;
import com.tencent.blackkey.backend.frameworks.initiating.InitPhase;
import com.tencent.blackkey.backend.frameworks.jsbridge.DefaultPluginRuntime;
import com.tencent.blackkey.backend.frameworks.jsbridge.WebViewPluginEngine;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.R;

import e.g.b.k;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0012\u0010\u0007\u001a\u00020\u00062\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0014J\b\u0010\n\u001a\u00020\u0006H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f", ahR = {"Lcom/tencent/blackkey/frontend/adapters/sap/DispatcherActivity;",
        "Landroidx/appcompat/app/AppCompatActivity;", "()V", "intentHandler",
        "Lcom/tencent/blackkey/frontend/adapters/sap/ActivityStartIntentHandler;", "finish", "", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "platform_release"})
public final class DispatcherActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();
    private final ActivityStartIntentHandler intentHandler = new ActivityStartIntentHandler((Activity) this, AppContext.Companion.get().schema);

    @n_2(ahP = {1, 1, 16}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", ahR = {"Lcom/tencent/blackkey/frontend/adapters/sap/DispatcherActivity$Companion;",
            "", "()V", "TAG", "", "platform_release"})
    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Init init = Init.INSTANCE;
        AppContext context = AppContext.Companion.get();
        init.start(context, InitPhase.RequiredPermissionGranted);
        init = Init.INSTANCE;
        context = AppContext.Companion.get();
        init.start(context, InitPhase.MainInterfaceCreated);
        try {
            ActivityStartIntentHandler activityStartIntentHandler = this.intentHandler;
            Intent intent = getIntent();
            k.g(intent, "intent");
            k.i(intent, "intent");
            boolean v = k.v(intent.getAction(), "android.intent.action.VIEW");
            int i = 1;
            boolean handled = false;
            if (v) {
                Uri data = intent.getData();
                if (data != null) {
                    String scheme = data.getScheme();
                    Logger.Companion.i("ActivityStartIntentHandler",
                            "[handleExternalCall] start handle. uri: " + data);
                    if (k.v(activityStartIntentHandler.schema, scheme)) {
                        // Create the plugin engine lazily on the first external call
                        if (activityStartIntentHandler.pluginEngine == null) {
                            AppContext appContext = AppContext.Companion.from((Context) activityStartIntentHandler.activity);
                            DefaultPluginRuntime pluginRuntime = new DefaultPluginRuntime(null, null, activityStartIntentHandler.activity);
                            activityStartIntentHandler.pluginEngine = new WebViewPluginEngine((Context) appContext, pluginRuntime);
                        }
                        WebViewPluginEngine pluginEngine = activityStartIntentHandler.pluginEngine;
                        String uri = data.toString();
                        k.g(uri, "uri.toString()");
                        if (pluginEngine.handleUrl(uri, false)) {
                            handled = true;
                        } else {
                            Logger.Companion.e("ActivityStartIntentHandler",
                                    "[handleExternalCall] can not handle");
                        }
                    } else {
                        Logger.Companion.i("ActivityStartIntentHandler",
                                "[handleExternalCall] invalid scheme. Only '" + activityStartIntentHandler.schema + "' is supported");
                    }
                }
            }
            if (!handled) {
                Intent launchIntentForPackage = activityStartIntentHandler.activity.getPackageManager().getLaunchIntentForPackage(activityStartIntentHandler.activity.getPackageName());
                v = launchIntentForPackage != null;
                if (v) {
                    activityStartIntentHandler.activity.startActivity(launchIntentForPackage);
                }
                if (!v) {
                    i = 0;
                }
            }
            if (i == 0) {
                Logger.Companion.w("DispatcherActivity", "can't handle intent: " + getIntent() + ". finish now");
                finish();
            }
        } catch (Throwable th) {
            Logger.Companion.error("DispatcherActivity", th, "failed to handle intent: " + getIntent());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WebViewPluginEngine webViewPluginEngine = this.intentHandler.pluginEngine;
        if (webViewPluginEngine != null) {
            webViewPluginEngine.onDestroy();
        }
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
