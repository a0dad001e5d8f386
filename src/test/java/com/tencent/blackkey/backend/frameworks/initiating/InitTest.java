/*
 * Runs Init.start for the ProcessCreated phase on MusicApplication and reads the result from
 * Init's log lines, where each finished step appears as "[ProcessCreated] onNext: " followed by
 * its id. The set of done phases is a static field of Init. setUp and tearDown empty it by
 * reflection and put back the default uncaught exception handler; tearDown also resets RxJava's
 * plugins. The first test checks the step order and count on a MusicContext, one tracker event,
 * and that a second start is skipped. The second swaps in a crash config that throws, to check the
 * error handler and a rerun.
 */
package com.tencent.blackkey.backend.frameworks.initiating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.backend.frameworks.device.IDeviceInfoManagerConfig;
import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.blackkey.common.frameworks.crash.ICrashHandlerConfig;
import com.tencent.blackkey.common.frameworks.runtime.ConfigMappingInitializer;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.blackkey.platform.FreshAppContext;
import com.tencent.feedback.eup.CrashStrategyBean;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.tme.platform.push.impl.PushNotificationEnabled;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import kotlin.Unit;

/**
 * Init's process-created phase on the app's context: the steps run in their dependency order, a
 * failing step goes to the caller's error handler and leaves the phase to be run again, a finished
 * phase runs once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MusicApplication.class)
public class InitTest {

    /**
     * Its nativeCrashSaveDir throws the IllegalStateException whose exact type and message the
     * failing test checks.
     */
    public static final class FailingCrashConfig implements ICrashHandlerConfig {
        @Override public File nativeCrashSaveDir(IModularContext context) {
            throw new IllegalStateException("no crash dir");
        }
        @Override public boolean debug(IModularContext context) { return false; }
        @Override public String productVersionName(IModularContext context) { return ""; }
        @Override public CrashStrategyBean strategy(IModularContext context) { return null; }
    }

    /**
     * Keeps FreshAppContext's device config and maps the crash config to the throwing one.
     */
    public static final class FailingCrashConfigs implements ConfigMappingInitializer {
        @Override public void initiateMapping(Map<Class<?>, Class<?>> mapping) {
            mapping.put(IDeviceInfoManagerConfig.class, FreshAppContext.DeviceConfig.class);
            mapping.put(ICrashHandlerConfig.class, FailingCrashConfig.class);
        }
    }

    /**
     * The default handler as it was before each test, put back in tearDown.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler;

    @Before
    public void setUp() {
        uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Emptied before each test as well as after, so no finished phase left by an earlier test
        // makes this test's start a no-op.
        initiatedPhases().clear();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // As at a process start for the tests after this one: no phase done, the process's handlers back.
        initiatedPhases().clear();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        RxJavaPlugins.reset();
    }

    @SuppressWarnings("unchecked")
    private static Set<InitPhase> initiatedPhases() {
        // Init's static set of phases already run; it lasts for the whole process, which is why
        // both setUp and tearDown clear it.
        return (Set<InitPhase>) ReflectionHelpers.getStaticField(Init.class, "initiatedPhases");
    }

    /** The step ids in the order the process-created phase finished them. */
    private static List<String> finishedSteps() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Init")) {
            // Keeps the text after the prefix, so "[ProcessCreated] onNext: Network" gives
            // Network; lines of other phases or kinds are skipped.
            if (item.msg.startsWith("[ProcessCreated] onNext: ")) {
                steps.add(item.msg.substring("[ProcessCreated] onNext: ".length()));
            }
        }
        return steps;
    }

    private static void assertBefore(List<String> steps, String first, String then) {
        // contains(first) is needed because indexOf gives -1 for a missing step, which would
        // otherwise count as coming first; a missing then gives -1 and fails the comparison.
        assertTrue(first + " before " + then + " in " + steps,
                steps.contains(first) && steps.indexOf(first) < steps.indexOf(then));
    }

    @Test
    public void processCreatedRunsItsStepsInDependencyOrderOnce() throws Exception {
        // The tracker's reports go through the network layer, which takes its server from the local one.
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // resetAppContext makes FreshAppContext drop its held context before this MusicContext is
        // built on the application.
        MusicContext context = new MusicContext(resetAppContext(app));
        // Set on the application, so steps that reach the context through the application get this
        // one.
        app.setModularContext(context);
        // what the steps report reaches the tracker's hooks
        List<Object> events = new ArrayList<>();
        // Registered before the start, so an event sent during the phase is caught by beforeEvent.
        context.getTracker().getHook().register(new ITracker.Hook() {
            @Override public void beforeEvent(ITracker.Event event, boolean succeed, boolean now) {
                events.add(event);
            }
            @Override public void afterEvent(ITracker.Event event, boolean succeed, boolean now) {
            }
        });
        List<Throwable> errors = new ArrayList<>();

        // The handler collects each error and returns Unit.INSTANCE, as the Kotlin function type
        // expects.
        Init.start(context, InitPhase.ProcessCreated, e -> { errors.add(e); return Unit.INSTANCE; });

        // Compared with an empty list, so a failure message prints the errors themselves.
        assertEquals(new ArrayList<Throwable>(), errors);
        List<String> steps = finishedSteps();
        for (String first : new String[]{"Crash", "Apn", "Gson", "SessionCache"}) {
            assertBefore(steps, first, "Network");
        }
        assertBefore(steps, "Network", "Push");
        assertBefore(steps, "Network", "TrackerInit");
        for (String first : new String[]{"Push", "Ipc-Init", "TrackerInit", "Portal"}) {
            assertBefore(steps, first, "MainProcess");
        }
        // The ids named above are ten. Together with this count, the finished steps are exactly
        // those ten, with none extra and none repeated.
        assertEquals(steps.toString(), 10, steps.size());
        // the push step created the push manager, which reported whether notifications are on
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof PushNotificationEnabled);

        // a phase runs once per process
        ShadowLog.clear();
        // Same context and same phase; the set was not cleared, so Init should find the phase
        // done.
        Init.start(context, InitPhase.ProcessCreated, e -> { errors.add(e); return Unit.INSTANCE; });
        assertEquals(new ArrayList<String>(), finishedSteps());
        assertTrue(findLog("initiated before") != null);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void aFailingStepReachesTheErrorHandlerAndLeavesThePhaseUndone() {
        MusicApplication app = (MusicApplication) RuntimeEnvironment.getApplication();
        // A fresh app context with the throwing crash config and FreshAppContext's managers.
        AppContext context = FreshAppContext.create(app, FailingCrashConfigs.class, FreshAppContext.Managers.class);
        app.setModularContext(context);
        List<Throwable> errors = new ArrayList<>();

        Init.start(context, InitPhase.ProcessCreated, e -> { errors.add(e); return Unit.INSTANCE; });

        // The one failure yields exactly one error for the whole start.
        assertEquals(1, errors.size());
        // assertSame on the class requires that exact type, not a subclass.
        assertSame(IllegalStateException.class, errors.get(0).getClass());
        assertEquals("no crash dir", errors.get(0).getMessage());
        // what needs the crash handler never ran
        List<String> steps = finishedSteps();
        // Network is ordered after Crash, so it must be missing, and MainProcess with it.
        assertFalse(steps.toString(), steps.contains("Network"));
        assertFalse(steps.toString(), steps.contains("MainProcess"));

        // not marked done: the next start runs the steps again
        ShadowLog.clear();
        Init.start(context, InitPhase.ProcessCreated, e -> { errors.add(e); return Unit.INSTANCE; });
        // The second start reports the same failure again, making two errors in all.
        assertEquals(2, errors.size());
        // No "initiated before" line, so the phase was not recorded as done after the failure.
        assertNull(findLog("initiated before"));
    }

    /**
     * Returns the first Init log message containing part, or null if none does.
     */
    private static String findLog(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Init")) {
            if (item.msg.contains(part)) {
                return item.msg;
            }
        }
        return null;
    }

    /**
     * Returns the same application so it can be passed straight into the MusicContext constructor.
     */
    private static MusicApplication resetAppContext(MusicApplication app) {
        FreshAppContext.forget();
        return app;
    }
}
