/*
 * Builds a graph of Steps whose actions append their ids to one synchronized log, starts a
 * Bootstrap from the root step alone, and compares the emitted ids with the log and with each
 * step's dependencies; a second graph with a throwing step checks that start() ends in that same
 * error.
 */
package com.tencent.blackkey.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;
import kotlin.Unit;

/**
 * The start-up steps of the process-created chain (Crash, SessionCache, Apn, Gson, then Network,
 * then Tracker, Push and the main-process step) run in their dependency order, and a failing step
 * reaches the subscriber's error handler.
 */
public class BootstrapTest {

    private static Step step(List<String> log, String id, Step... dependencies) {
        // The action returns Unit.INSTANCE, as a Kotlin Unit-returning function must, and the
        // append holds the list's lock so steps running concurrently can't interleave.
        return new Step(id, () -> {
            synchronized (log) {
                log.add(id);
            }
            return Unit.INSTANCE;
        }, dependencies);
    }

    @Test
    public void stepsRunAfterTheirDependencies() {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        Step crash = step(log, "Crash");
        Step session = step(log, "SessionCache");
        Step apn = step(log, "Apn");
        Step gson = step(log, "Gson");
        Step network = step(log, "Network", crash, apn, gson, session);
        Step ipc = step(log, "Ipc-Init");
        Step tracker = step(log, "TrackerInit", network);
        // Push is built inline, so the Bootstrap can reach it only through MainProcess.
        Step main = step(log, "MainProcess", step(log, "Push", network), network, ipc, tracker);

        Bootstrap bootstrap = new Bootstrap();
        // Only the root is added; the other eight steps are found through dependencies.
        bootstrap.addStep(main);
        List<String> emitted = bootstrap.start().toList().blockingGet();

        // Nine distinct steps give nine entries, so Network, a dependency of three steps, ran
        // once.
        assertEquals(9, log.size());
        // Emission order matches run order.
        assertEquals(log, emitted);
        for (String before : new String[]{"Crash", "SessionCache", "Apn", "Gson"}) {
            assertTrue(log.indexOf(before) < log.indexOf("Network"));
        }
        assertTrue(log.indexOf("Network") < log.indexOf("TrackerInit"));
        assertTrue(log.indexOf("Network") < log.indexOf("Push"));
        assertEquals("MainProcess", log.get(log.size() - 1));
    }

    @Test
    public void aFailingStepStopsItsDependentsAndReachesTheErrorHandler() {
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        IllegalStateException failure = new IllegalStateException("gson");
        Step gson = new Step("Gson", () -> {
            throw failure;
        });
        // Crash doesn't depend on Gson, so whether it ran isn't asserted; only Network, which
        // waits on Gson, must stay out of the log.
        Step network = step(log, "Network", step(log, "Crash"), gson);

        Bootstrap bootstrap = new Bootstrap();
        bootstrap.addStep(network);
        TestObserver<String> observer = bootstrap.start().test();

        observer.assertError(failure);
        assertTrue(!log.contains("Network"));
    }
}
