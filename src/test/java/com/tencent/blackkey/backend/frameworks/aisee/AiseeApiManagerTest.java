/*
 * Builds a small modular context and drives the help-and-feedback launcher against it. The config
 * mapping gives the device manager an identity storage, and the manager mapping binds the feedback
 * manager to its own class. The single test first clears the feedback SDK's static init state and
 * starts a local server with port 0, using the returned port in the expected URL. It then launches
 * and checks three results: the activity recorded as started, the SDK's API host, and the userid
 * in the manager's common params.
 */
package com.tencent.blackkey.backend.frameworks.aisee;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tencent.aisee.AiSee;
import com.tencent.aisee.activity.FeedbackActivity;
import com.tencent.aisee.global.AppConfig;
import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.device.IDeviceInfoManagerConfig;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.AppEnv;
import com.tencent.blackkey.common.frameworks.runtime.BaseContext;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;
import com.tencent.blackkey.common.frameworks.runtime.IDebugger;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.frameworks.runtime.IModularContextProvider;
import com.tencent.blackkey.common.frameworks.runtime.InterProcessInfo;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.storage.StorageType;
import com.tencent.blackkey.storage.StoreContext;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Map;

import stubs.server.LocalServer;

/**
 * The help and feedback entry, through a modular context like the app's (the app's context is one
 * per process, and other tests make it): nobody logged in, it opens the feedback SDK's first
 * screen, talking to the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class AiseeApiManagerTest {

    /**
     * Device info config that builds a new inner storage named identity on each call, under a
     * store context tagged aisee-test.
     */
    public static final class DeviceConfig implements IDeviceInfoManagerConfig {
        @Override public Storage getIdentityStorage() {
            return new Storage(new StoreContext(RuntimeEnvironment.getApplication(), "aisee-test"),
                    StorageType.INNER, "identity");
        }
    }

    /**
     * Reaches the context only by its class name, and binds the device config interface to the
     * test's DeviceConfig.
     */
    public static final class FeedbackConfigMapping implements ConfigMappingInitializer {
        @Override public void initiateMapping(Map<Class<?>, Class<?>> mapping) {
            mapping.put(IDeviceInfoManagerConfig.class, DeviceConfig.class);
        }
    }

    /** The context wants some manager bound; the feedback manager is its own class. */
    public static final class FeedbackManagerMapping implements ManagerMappingInitializer {
        @Override public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
            mapping.put(AiseeApiManager.class, AiseeApiManager.class);
        }
    }

    /**
     * Extends the base context and also serves as the modular context provider for code that is
     * handed this object.
     */
    static final class FeedbackContext extends BaseContext implements IModularContextProvider {
        FeedbackContext(Application app) {
            // The context gets no inter-process entries and takes both mappings as class names;
            // its tag aisee-test is the same one the identity storage uses.
            super(app, new AppEnv(app, 1L, "2000102", false, new AppEnv.Channel("")),
                    Collections.<InterProcessInfo>emptyList(), "aisee-test",
                    FeedbackConfigMapping.class.getName(), FeedbackManagerMapping.class.getName());
        }

        /**
         * Returns itself, so anything that asks this provider for a modular context gets this same
         * instance.
         */
        @Override public IModularContext getModularContext() { return this; }

        /**
         * Returns a new non-debug debugger on each call, and its reference watching does nothing.
         */
        @Override public IDebugger getDebugger() {
            return new IDebugger() {
                @Override public boolean isDebug() { return false; }
                @Override public void watchRef(Object obj) { }
            };
        }
    }

    @Test
    public void helpAndFeedbackOpensTheFeedbackScreensAtTheLocalServer() {
        // The SDK keeps its first init for the whole process; other tests in this one have run it.
        ReflectionHelpers.setStaticField(AiSee.class, "initialized", false);
        // The stored context and both singletons are cleared along with the flag, so the launch
        // runs the SDK's init again with this test's context and server.
        ReflectionHelpers.setStaticField(AiSee.class, "appContext", null);
        ReflectionHelpers.setStaticField(AiSee.class, "instance", null);
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        // The expected host comes from the port the local server hands back; the SDK is expected
        // to hold it with a trailing slash.
        String server = "http://127.0.0.1:" + LocalServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        FeedbackContext context = new FeedbackContext(app);

        // Under Robolectric the activity is not run; its intent is only recorded on the
        // application's shadow.
        ActivityLauncher.launchHelpAndFeedback(context);

        // Takes the first start the shadow recorded; if nothing was started this is null, and the
        // next line throws instead of asserting.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // Read after the launch, because the AppConfig instance was cleared above and it is the
        // launch that sets this host.
        assertEquals(server + "/", AppConfig.getInstance().getApiHost());
        // nobody is logged in: the feedback goes under the device's id
        assertEquals("UDID_" + context.getManager(DeviceInfoManager.class).getUuid(),
                context.getManager(AiseeApiManager.class).createCommonParams(false).get("userid"));
    }
}
