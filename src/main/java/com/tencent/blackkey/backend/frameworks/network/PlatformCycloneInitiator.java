/*
 * Configures the Cyclone network library at startup and keeps its common request parameters in
 * step with login state. init reads a required trace id prefix from manifest metadata, then builds
 * the Cyclone environment from AppContext's env and storage settings. It installs
 * CycloneCurrentParams and a params handler that writes app and user parameters into the shared
 * CommonParamPacker. Finally it subscribes to LoginManager's login status, so updateUserParam
 * reruns on every change and either clears all login keys or rewrites them from the current User.
 */
package com.tencent.blackkey.backend.frameworks.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.media.cyclone.Cyclone;
import com.f.cyclone.builder.CycloneEnvironment;
import com.net.cyclone.builder.params.CommonParamsHandler;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.utils.RomUtils;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;

public final class PlatformCycloneInitiator implements CycloneInitiator {
    @Override // com.tencent.blackkey.backend.frameworks.network.CycloneInitiator
    public final void init(Context context, Cyclone cyclone) throws PackageManager.NameNotFoundException {
        // Without GET_META_DATA the metaData bundle is not filled in.
        Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // getInt returns 0 for a missing key, so 0 counts as unset.
        int tracePrefix = bundle.getInt("platform_trace_id_prefix");
        // A missing or zero prefix stops init before any Cyclone setting is made.
        if (!(tracePrefix != 0)) {
            StringBuilder sb = new StringBuilder("'");
            sb.append("platform_trace_id_prefix").append("' must be set in 'AndroidManifest.xml'");
            throw new IllegalStateException(sb.toString().toString());
        }
        Context context2 = (Context) AppContext.Companion.get();
        int ct = AppContext.Companion.get().getEnv().getCt();
        int versionNumber = (int) AppContext.Companion.get().getEnv().getVersionNumber();
        String versionName = AppContext.Companion.get().getEnv().getVersionName();
        String id = AppContext.Companion.get().getEnv().getChannel().getId();
        String userAgent = AppContext.Companion.get().getEnv().getUserAgent();
        boolean debug = AppContext.Companion.get().getEnv().getDebug();
        String path = AppContext.Companion.get().getStorageConfig().networkLog.path;
        // The ROM check passes true only on Xiaomi devices, the network log path comes from
        // StorageConfig.networkLog, and the trace prefix read above goes last.
        Cyclone.setEnv(new CycloneEnvironment(context2, ct, versionNumber, versionName, id, userAgent, debug, true, path, RomUtils.RomType.Xiaomi == RomUtils.getRomType(), tracePrefix));
        Cyclone.setCurrent(new CycloneCurrentParams());
        // This handler is set on the global Cyclone config. App params add tmeAppID, user params
        // delegate to updateUserParam, and device and extra params add nothing but still return
        // true.
        Cyclone.config.paramsHandler = new CommonParamsHandler() {
            @Override
            public final void onParamChanged(String key, String value) {
                // Nothing to do when a single parameter changes.
            }

            @Override
            public final boolean prepareAppParams() {
                CommonParamPacker commonParamPacker = CommonParamPacker.getInstance();
                commonParamPacker.putParam("tmeAppID", AppContext.Companion.get().getEnv().getTmeAppId());
                return true;
            }

            @Override
            public final boolean prepareUserParams() {
                PlatformCycloneInitiator.updateUserParam(PlatformCycloneInitiator.this);
                return true;
            }

            @Override
            public final boolean prepareDeviceParams() {
                return true;
            }

            @Override
            public final boolean prepareExtraParams() {
                return true;
            }
        };
        // Each login status emission reruns updateUserParam through LoginStatusConsumer, so the
        // packer follows logins and logouts after init.
        AppContext.Companion.get().getManager(LoginManager.class).loginStatus.subscribe(new LoginStatusConsumer(this));
    }

    /**
     * Works only from the CommonParamPacker singleton and current LoginManager state, which lets
     * both the params handler and the login subscription call it.
     */
    public static final void updateUserParam(PlatformCycloneInitiator platformCycloneInitiator) {
        CommonParamPacker commonParamPacker = CommonParamPacker.getInstance();
        LoginManager manager = AppContext.Companion.get().getManager(LoginManager.class);
        // On logout, every key this method can set is removed, so later requests carry no
        // credentials from the previous user.
        if (!manager.isLogin()) {
            commonParamPacker.removeParam("musicid");
            commonParamPacker.removeParam("tmeLoginType");
            commonParamPacker.removeParam("qq");
            commonParamPacker.removeParam("authst");
            commonParamPacker.removeParam("wxopenid");
            commonParamPacker.removeParam("wxrefresh_token");
            commonParamPacker.removeParam("psrf_qqopenid");
            commonParamPacker.removeParam("psrf_qqrefresh_token");
            commonParamPacker.removeParam("open_id");
            commonParamPacker.removeParam("refresh_token");
            commonParamPacker.removeParam("access_token");
            commonParamPacker.removeParam("token_expiresAt");
            return;
        }
        User user = manager.user;
        // If the manager reports a login but user is null, the packer is left unchanged.
        if (user != null) {
            // Only musicid is put without notifying the param listener; the rest notify it.
            commonParamPacker.putParam("musicid", user.uin, false);
            commonParamPacker.putParam("tmeLoginType", String.valueOf(user.type.getServerValue()));
            commonParamPacker.putParam("qq", user.uin);
            commonParamPacker.putParam("authst", user.musicKey);
            commonParamPacker.putParam("access_token", user.accessToken);
            commonParamPacker.putParam("token_expiresAt", String.valueOf(user.accessTokenExpiredTime));
            commonParamPacker.putParam("open_id", user.openId);
            commonParamPacker.putParam("refresh_token", user.refreshToken);
            // Platform keys are cleared before the switch so that moving between QQ and WX logins
            // never leaves the other type's keys. For example, a WX user ends with wxopenid and
            // wxrefresh_token set and both psrf_qq keys removed.
            commonParamPacker.removeParam("psrf_qqopenid");
            commonParamPacker.removeParam("psrf_qqrefresh_token");
            commonParamPacker.removeParam("wxopenid");
            commonParamPacker.removeParam("wxrefresh_token");
            switch (user.type) {
                case QQ:
                    commonParamPacker.putParam("psrf_qqopenid", user.openId);
                    commonParamPacker.putParam("psrf_qqrefresh_token", user.refreshToken);
                    return;
                case WX:
                    commonParamPacker.putParam("wxopenid", user.openId);
                    commonParamPacker.putParam("wxrefresh_token", user.refreshToken);
                    return;
                // Other login types keep only the common keys set above.
                default:
                    return;
            }
        }
    }
}
