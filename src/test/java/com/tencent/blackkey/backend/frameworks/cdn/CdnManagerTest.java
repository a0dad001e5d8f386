/*
 * Builds a context from the app's config mapping plus a manager mapping that binds the CDN manager
 * interface and a dummy config manager, then checks which CDN host it hands out. Each test sets
 * the test network's env and user 0 before building the context. It then polls getCdn for up to 20
 * seconds until the host is a loopback address. The second test first destroys and recreates the
 * manager on the same context.
 */
package com.tencent.blackkey.backend.frameworks.cdn;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.AppEnv;
import com.tencent.blackkey.common.frameworks.runtime.BaseContext;
import com.tencent.blackkey.common.frameworks.runtime.IDebugger;
import com.tencent.blackkey.common.frameworks.runtime.InterProcessInfo;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.blackkey.platform.Await;
import com.tencent.blackkey.platform.TestNetwork;
import com.tencent.blackkey.platform.backend.adapters.modular.AppConfigMapping;
import com.tencent.qqmusicrecognition.modular.manager.DummyConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;


/**
 * The CDN manager, configured by the app's config mapping, asks the server for its hosts, tests
 * them and hands out the one the songs are streamed from.
 */
@RunWith(RobolectricTestRunner.class)
public class CdnManagerTest {

    /**
     * CdnManager is bound under ICdnManager, which is the key getManager is called with;
     * IConfigManager is bound to the dummy.
     */
    public static final class Managers implements ManagerMappingInitializer {
        @Override public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
            mapping.put(ICdnManager.class, CdnManager.class);
            mapping.put(IConfigManager.class, DummyConfigManager.class);
        }
    }

    static final class CdnContext extends BaseContext {
        CdnContext(Application app) {
            // The same env arguments as the feedback test, but with the app's own config mapping,
            // so the CDN manager is configured as in the app.
            super(app, new AppEnv(app, 1L, "2000102", false, new AppEnv.Channel("")),
                    Collections.<InterProcessInfo>emptyList(), "cdn-test",
                    AppConfigMapping.class.getName(), Managers.class.getName());
        }

        /**
         * Returns a new non-debug debugger on each call; its reference watching does nothing.
         */
        @Override public IDebugger getDebugger() {
            return new IDebugger() {
                @Override public boolean isDebug() { return false; }
                @Override public void watchRef(Object obj) { }
            };
        }
    }

    @Test
    public void theCdnIsTheServersHostOnceItsSpeedIsTested() throws InterruptedException {
        // Both are set before the context exists, so whatever the new manager sends goes out with
        // this env and user 0.
        TestNetwork.setEnv();
        TestNetwork.setUser("0");
        ICdnManager cdn = new CdnContext(RuntimeEnvironment.getApplication()).getManager(ICdnManager.class);

        // Until the hosts are fetched and tested, the default host; then the local server (the
        // network layer's, which may be one another test class started).
        Await.until("the tested host", 20_000, () -> cdn.getCdn().startsWith("http://127.0.0.1:"));
        String host = cdn.getCdn();
        assertTrue(host, host.matches("http://127\\.0\\.0\\.1:\\d+"));
    }

    @Test
    public void aManagerCreatedAgainAfterItsDestroyFetchesItsHostsAgain() {
        TestNetwork.setEnv();
        TestNetwork.setUser("0");
        CdnContext context = new CdnContext(RuntimeEnvironment.getApplication());
        ICdnManager cdn = context.getManager(ICdnManager.class);
        // Destroy and create run on the same instance, and the wait below then needs the recreated
        // manager's getCdn to reach the loopback host.
        cdn.onDestroy(context);
        cdn.onCreate(context);
        Await.until("the tested host", 20_000, () -> cdn.getCdn().startsWith("http://127.0.0.1:"));
    }
}
