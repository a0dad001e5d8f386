/*
 * Forwards every adapter call unchanged to a wrapped WnsAdapter and returns its result. Only
 * onWnsPushReceive can be overridden. A subclass can therefore filter or rewrite incoming pushes,
 * while request, code-mapping, capture and push-token behaviour stay those of the wrapped adapter.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together;

import android.content.Context;
import android.content.Intent;

import com.tencent.qqmusicplayerprocess.network.CgiRequest;
import com.tencent.qqmusicplayerprocess.network.base.RequestExecutor;
import com.music.cyclone.builder.adapter.WnsAdapter;

import java.util.List;

public class WnsAdapterProxy extends WnsAdapter {

    /**
     * Receives every call; it is assigned once in the constructor and never replaced.
     */
    private final WnsAdapter proxy;

    @Override
    public final void setQImei(String qimei) {
        proxy.setQImei(qimei);
    }

    @Override
    public final RequestExecutor createRequestExecutor() {
        return proxy.createRequestExecutor();
    }

    @Override
    public final long currentId() {
        return proxy.currentId();
    }

    @Override
    public final boolean enable(CgiRequest cgiRequest) {
        return proxy.enable(cgiRequest);
    }

    @Override
    public final int fromWnsCode(int wnsCode) {
        return proxy.fromWnsCode(wnsCode);
    }

    @Override
    public final void init() {
        proxy.init();
    }

    @Override
    public final void initContext(Context context) {
        proxy.initContext(context);
    }

    @Override
    public final boolean isNetErrorCode(int originCode) {
        return proxy.isNetErrorCode(originCode);
    }

    @Override
    public final boolean isOppoSeries() {
        return proxy.isOppoSeries();
    }

    @Override
    public final boolean isOfflineCode(int originCode) {
        return proxy.isOfflineCode(originCode);
    }

    @Override
    public final boolean captureEnable() {
        return proxy.captureEnable();
    }

    /**
     * This non-final method is the single extension point; an override that calls super gets the
     * wrapped adapter's list, which may be null.
     */
    @Override
    public List<String> onWnsPushReceive(Intent intent) {
        return proxy.onWnsPushReceive(intent);
    }

    @Override
    public final void registerPushToken(String token) {
        proxy.registerPushToken(token);
    }

    @Override
    public final void setHostType(int type, String ip, int port) {
        proxy.setHostType(type, ip, port);
    }

    @Override
    public final void setCaptureEnable(boolean enable) {
        proxy.setCaptureEnable(enable);
    }

    @Override
    public final int toWnsCode(int originCode) {
        return proxy.toWnsCode(originCode);
    }

    /**
     * The adapter is stored without a null check, so a null argument makes every later call throw
     * NullPointerException.
     */
    public WnsAdapterProxy(WnsAdapter wnsAdapter) {
        this.proxy = wnsAdapter;
    }
}
