package com.tencent.login.wxapi;

import android.content.Intent;
import android.view.View;

import com.tencent.blackkey.backend.adapters.SnsApiManager;
import com.tencent.blackkey.backend.adapters.wx.WXAPI;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00132\u00020\u00012\u00020\u0002:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0004\u001a\u00020\u0005H\u0002J\u0012\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\tH\u0014J\u0010\u0010\n\u001a\u00020\u00072\u0006\u0010\u000b\u001a\u00020\fH\u0014J\u0010\u0010\r\u001a\u00020\u00072\u0006\u0010\u000e\u001a\u00020\u000fH\u0016J\u0010\u0010\u0010\u001a\u00020\u00072\u0006\u0010\u0011\u001a\u00020\u0012H\u0016\u00a8\u0006\u0014", d2 = {"Lcom/tencent/login/wxapi/WXEntryActivity;", "Landroidx/appcompat/app/AppCompatActivity;", "Lcom/tencent/mm/opensdk/openapi/IWXAPIEventHandler;", "()V", "api", "Lcom/tencent/blackkey/backend/adapters/wx/WXAPI;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onNewIntent", "intent", "Landroid/content/Intent;", "onReq", "baseReq", "Lcom/tencent/mm/opensdk/modelbase/BaseReq;", "onResp", "baseResp", "Lcom/tencent/mm/opensdk/modelbase/BaseResp;", "Companion", "login_release"}, k = 1, mv = {1, 1, 15})
public final class WXEntryActivity extends androidx.appcompat.app.AppCompatActivity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
    public static final java.lang.String TAG = "WXEntryActivity";
    public static final com.tencent.login.wxapi.WXEntryActivity.Companion Companion = new Companion(null);
    public java.util.HashMap viewCache;
    
    private final com.tencent.blackkey.backend.adapters.wx.WXAPI getApi() {
        return ContextUtilKt.modularContext(this).getManager(SnsApiManager.class).getWxApi();
    }
    
    @java.lang.Override
    public void onCreate(@org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        try {
            Logger.info(TAG, "onCreate");
            super.onCreate(savedInstanceState);
            WXAPI api = getApi();
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            Logger.error(TAG, "onCreate", e);
        }
    }
    
    @java.lang.Override
    public void onNewIntent(@org.jetbrains.annotations.NotNull
    android.content.Intent intent) {
        try {
            Logger.info(TAG, "onNewIntent");
            super.onNewIntent(intent);
            WXAPI api = getApi();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            Logger.error(TAG, "onNewIntent", e);
        }
    }
    
    @java.lang.Override
    public void onReq(@org.jetbrains.annotations.NotNull
    com.tencent.mm.opensdk.modelbase.BaseReq baseReq) {
        Logger.info(TAG, "[onReq] req=%s", baseReq);
    }
    
    @java.lang.Override
    public void onResp(@org.jetbrains.annotations.NotNull
    com.tencent.mm.opensdk.modelbase.BaseResp baseResp) {
        try {
            Logger.info(TAG, "[onResp] resp=%s", baseResp);
            // 1: auth response, 2: share response
            int type = baseResp.getType();
            if (type != 1) {
                if (type == 2) {
                    getApi().onGetMsgResp((SendMessageToWX.Resp) baseResp);
                    finish();
                }
            } else {
                getApi().onLoginFromWX((SendAuth.Resp) baseResp);
                finish();
            }
        } catch (Exception e) {
            Logger.error(TAG, "onResp", e);
        }
    }
    
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    
    public void clearFindViewByIdCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
    
    public WXEntryActivity() {
        super();
    }
    
    public static final class Companion {
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
