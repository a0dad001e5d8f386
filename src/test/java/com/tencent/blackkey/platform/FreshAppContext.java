package com.tencent.blackkey.platform;

import android.app.Application;
import android.content.pm.PackageManager;

import com.tencent.blackkey.backend.frameworks.device.IDeviceInfoManagerConfig;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.common.frameworks.env.ProcessInfo;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.AppEnv;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;
import com.tencent.blackkey.common.frameworks.runtime.InterProcessInfo;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.robolectric.util.ReflectionHelpers;

import stubs.server.LocalServer;

import com.tencent.blackkey.storage.Storage;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's context is one per process; tests run in one process, so a test that needs its own
 * AppContext starts as a new process would: with no context made yet.
 */
public final class FreshAppContext {
    private FreshAppContext() {
    }

    public static final class DeviceConfig implements IDeviceInfoManagerConfig {
        @Override public Storage getIdentityStorage() {
            return AppContext.Companion.get().getStorageConfig().identity;
        }
    }

    public static final class Configs implements ConfigMappingInitializer {
        @Override public void initiateMapping(Map<Class<?>, Class<?>> mapping) {
            mapping.put(IDeviceInfoManagerConfig.class, DeviceConfig.class);
        }
    }

    public static final class Managers implements ManagerMappingInitializer {
        @Override public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
            mapping.put(LoginManager.class, LoginManager.class);
        }
    }

    /** An AppContext as MusicContext builds it, with the device config and the login manager bound. */
    public static AppContext create(Application app) {
        return create(app, Configs.class, Managers.class);
    }

    public static AppContext create(Application app,
                                    Class<? extends ConfigMappingInitializer> configMapping,
                                    Class<? extends ManagerMappingInitializer> managerMapping) {
        forget();
        ProcessInfo processInfo = new ProcessInfo(app, app.getPackageName(), app.getPackageName());
        AppEnv env = new AppEnv(app, 1L, "2000102", false, new AppEnv.Channel(""));
        return new AppContext(app, Collections.<InterProcessInfo>emptyList(),
                configMapping.getName(), managerMapping.getName(), processInfo, env);
    }

    /** The app's own context (MusicContext) as a new process makes it, set on the application. */
    public static MusicContext music(MusicApplication app) throws PackageManager.NameNotFoundException {
        forget();
        MusicContext context = new MusicContext(app);
        app.setModularContext(context);
        return context;
    }

    /**
     * As at a process start: no AppContext yet, the managers of the previous one ended as its process
     * ended (the player stops), and the app's servers (the local server) up.
     */
    public static void forget() {
        LocalServer.start(0);
        AppContext previous = ReflectionHelpers.getStaticField(AppContext.class, "sAppContext");
        if (previous != null) {
            for (IManager manager : ReflectionHelpers.<Map<?, IManager>>getField(previous, "managers").values()) {
                manager.onDestroy(previous);
            }
        }
        ReflectionHelpers.<AtomicInteger>getStaticField(AppContext.class, "app_INSTANCE_COUNT").set(0);
        ReflectionHelpers.setStaticField(AppContext.class, "sAppContext", null);
    }
}
