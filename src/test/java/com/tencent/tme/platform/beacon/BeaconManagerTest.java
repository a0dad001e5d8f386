/*
 * Checks, under Robolectric, which user the Beacon SDK's UserAction reports and how BeaconManager
 * keeps the QIMEI across contexts. The test builds a context from Managers, so LoginManager and
 * BeaconManager are its only mapped managers. Before any login, UserAction reports
 * DeviceInfoManager's uuid and getQIMEI() is empty. After LoginNextHandler accepts user "20001",
 * that id is reported and a QIMEI is present. A second context is then created for the same
 * Application after forget(), and the test passes only if its BeaconManager returns the same
 * QIMEI.
 */
package com.tencent.tme.platform.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.tencent.beacon.event.UserAction;
import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.login.LoginManager;
import com.tencent.blackkey.backend.frameworks.login.LoginNextHandler;
import com.tencent.blackkey.backend.frameworks.login.persistence.LoginType;
import com.tencent.blackkey.backend.frameworks.login.persistence.User;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ManagerMappingInitializer;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.qqmusicrecognition.modular.MusicApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The analytics manager reports the logged-in user (the device's id while nobody is), and keeps
 * the device's analytics id (QIMEI) for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class BeaconManagerTest {

    /**
     * Each manager class is mapped to itself, so getManager returns that class and not a subclass
     * or another implementation.
     */
    public static final class Managers implements ManagerMappingInitializer {
        @Override public void initiateMapping(Map<Class<? extends IManager>, Class<? extends IManager>> mapping) {
            mapping.put(LoginManager.class, LoginManager.class);
            mapping.put(BeaconManager.class, BeaconManager.class);
        }
    }

    @After
    public void tearDown() {
        // Runs after the test even when an assertion fails, so a context created by the test is
        // not left behind for the next one.
        FreshAppContext.forget();
    }

    @Test
    public void theReportedUserFollowsTheLoginAndTheQimeiIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext context = FreshAppContext.create(app, FreshAppContext.Configs.class, Managers.class);
        ((MusicApplication) app).setModularContext(context);
        BeaconManager beacon = context.getManager(BeaconManager.class);
        // Before a login, UserAction reports the device's uuid.
        assertEquals(context.getManager(DeviceInfoManager.class).getUuid(), UserAction.getUserID());
        assertEquals("", beacon.getQIMEI());

        LoginManager login = context.getManager(LoginManager.class);
        // The second argument is passed as null; the user id "20001" is what the later assertion
        // expects UserAction to report.
        new LoginNextHandler(login).accept(new User("20001", LoginType.Companion.of(2)), null);

        assertEquals("20001", UserAction.getUserID());
        String qimei = beacon.getQIMEI();
        assertFalse(qimei.isEmpty());

        // the next start knows the QIMEI before the SDK tells it again
        FreshAppContext.forget();
        AppContext next = FreshAppContext.create(app, FreshAppContext.Configs.class, Managers.class);
        ((MusicApplication) app).setModularContext(next);
        // Nothing in this second context has logged in, so the QIMEI can only come from what the
        // first context kept.
        assertEquals(qimei, next.getManager(BeaconManager.class).getQIMEI());
    }
}
