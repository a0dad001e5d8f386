package com.tencent.blackkey.common.frameworks.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.blackkey.common.frameworks.env.ProcessInfo;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.device.IDeviceInfoManagerConfig;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.storage.StorageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/**
 * Builds the app's context the way MusicContext does (mapping classes by name, the manifest's
 * meta-data, ProcessInfo and AppEnv) and gets managers and configs from it by interface.
 */
@RunWith(RobolectricTestRunner.class)
public class ModularContextTest {

    public interface IGreeter extends IManager {
        String greet();
    }

    public static final class Greeter implements IGreeter {
        IModularContext createdWith;
        GreetingConfig config;

        @Override public void onCreate(IModularContext context) {
            createdWith = context;
            config = context.getConfig(GreetingConfig.class);
        }

        @Override public void onDestroy(IModularContext context) { }

        @Override public String greet() { return config.word(); }
    }

    @Import(defaultImpl = DefaultCounter.class)
    public interface ICounter extends IManager { }

    public static final class DefaultCounter implements ICounter {
        @Override public void onCreate(IModularContext context) { }
        @Override public void onDestroy(IModularContext context) { }
    }

    public interface IUnbound extends IManager { }

    public interface GreetingConfig { String word(); }

    public static final class AppGreetingConfig implements GreetingConfig {
        @Override public String word() { return "hello"; }
    }

    @Import(defaultImpl = DefaultTimeoutConfig.class)
    public interface TimeoutConfig { int seconds(); }

    public static final class DefaultTimeoutConfig implements TimeoutConfig {
        @Override public int seconds() { return 30; }
    }

    public static final class TestDeviceConfig implements IDeviceInfoManagerConfig {
        @Override public Storage getIdentityStorage() {
            return AppContext.Companion.get().getStorageConfig().identity;
        }
    }

    public static final class TestConfigMapping implements ConfigMappingInitializer {
        @Override public void initiateMapping(Map<Class<?>, Class<?>> mapping) {
            mapping.put(GreetingConfig.class, AppGreetingConfig.class);
            mapping.put(IDeviceInfoManagerConfig.class, TestDeviceConfig.class);
        }
    }

    public static final class TestManagerMapping implements ManagerMappingInitializer {
        @Override public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
            mapping.put(IGreeter.class, Greeter.class);
        }
    }

    /**
     * As MusicContext builds it: mapping classes by name, ProcessInfo with the package name for both
     * processes, AppEnv with version code, client version, debug flag and channel.
     */
    private static AppContext newAppContext(Application app) {
        ProcessInfo processInfo = new ProcessInfo(app, app.getPackageName(), app.getPackageName());
        AppEnv env = new AppEnv(app, 1L, "2000102", false, new AppEnv.Channel(""));
        return new AppContext(app, Collections.<InterProcessInfo>emptyList(),
                TestConfigMapping.class.getName(), TestManagerMapping.class.getName(),
                processInfo, env);
    }

    @Test
    public void theAppContextHandsOutManagersAndConfigsByInterface() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext context = newAppContext(app);
        assertSame(context, AppContext.Companion.get());
        assertSame(context, AppContext.from(context));
        // read from the manifest's meta-data
        assertEquals("qqmusicrecognition", context.getSchema());
        assertTrue(context.processInfo.isMainProcess());
        assertTrue(context.processInfo.isPlayerProcess());

        IGreeter greeter = context.getManager(IGreeter.class);
        assertTrue(greeter instanceof Greeter);
        assertSame(context, ((Greeter) greeter).createdWith);
        assertSame(greeter, context.getManager(IGreeter.class));
        assertSame(greeter, context.getRemoteManager(IGreeter.class).blockingGet());
        // the manager read its config, bound by the config mapping
        assertEquals("hello", greeter.greet());

        // a type the mapping doesn't bind falls back to its @Import default
        assertTrue(context.getManager(ICounter.class) instanceof DefaultCounter);
        assertEquals(30, context.getConfig(TimeoutConfig.class).seconds());
        assertSame(context.getConfig(GreetingConfig.class), context.getConfig(GreetingConfig.class));

        try {
            context.getManager(IUnbound.class);
            fail("an interface nothing binds can't be created");
        } catch (IllegalStateException expected) {
        }

        // the device id is kept in the identity storage and in the preferences
        DeviceInfoManager device = context.getManager(DeviceInfoManager.class);
        java.util.UUID stored = java.util.UUID.fromString(device.getUuid());
        java.io.File idFile = context.getStorageConfig().identity.getFile("deviceId");
        assertTrue(idFile.isFile());
        assertEquals(device.getUuid(), app.getSharedPreferences("fingerprints", 0).getString("deviceId", null));
        assertEquals(stored.toString(), device.getOpenUdid2());

        java.io.File dir = context.getStorage().getStorage(StorageType.INNER, "crash").file();
        assertTrue(dir.isDirectory());
        assertEquals(new java.io.File(app.getFilesDir(), "crash"), dir);

        // one AppContext per process
        try {
            newAppContext(app);
            fail("a second AppContext must be refused");
        } catch (IllegalStateException expected) {
        }
    }
}
