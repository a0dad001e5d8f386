package com.tencent.blackkey.platform.backend.adapters.modular;

import android.content.Context;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.backend.frameworks.statistics.ITrackerConfig;
import com.tencent.blackkey.backend.frameworks.statistics.consumer.IConsumer;
import com.tencent.blackkey.common.frameworks.moduler.Implementation;
import com.tencent.blackkey.common.frameworks.runtime.AppEnv;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.storage.Storage;

import java.util.Map;

/**
 * The tracker's facts from the platform: the app's env, the device manager's imei, the logged-in
 * uin, and the statistics storage. Every event goes to the tracker's default consumer.
 */
@Implementation
public class AppTrackerConfig implements ITrackerConfig {
    private static AppEnv env() {
        return AppContext.Companion.get().getEnv();
    }

    @Override
    public boolean isDebug() {
        return env().getDebug();
    }

    @Override
    public String getTmeAppId() {
        return env().getTmeAppId();
    }

    @Override
    public long getVersionNumber() {
        return env().getVersionNumber();
    }

    @Override
    public String getChannelId() {
        return env().getChannel().getId();
    }

    @Override
    public String getImei() {
        return AppContext.Companion.get().getManager(DeviceInfoManager.class).getImei();
    }

    @Override
    public String uid(Context context) {
        return AppContext.Companion.get().getManager(LoginManager.class).getUin();
    }

    /**
     * The login flow that knows how the user logged in is not in the build, so none is sent.
     */
    @Override
    public LoginType accountSource(Context context) {
        return null;
    }

    /**
     * The device id the beacon SDK hands out is not in the build, so it is sent empty.
     */
    @Override
    public String qimei(Context context) {
        return "";
    }

    @Override
    public Map<String, String> extraParams(Context context) {
        return null;
    }

    @Override
    public Storage getStorage() {
        return AppContext.Companion.get().getStorageConfig().statistics;
    }

    @Override
    public IConsumer getConsumer(ITracker.Event event) {
        return null;
    }
}
