package com.tencent.blackkey.platform;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waits for what the app does on its other threads (the network answers, the player): runs the main
 * looper until the condition holds, and fails the test when it doesn't in time.
 */
public final class Await {
    private static final long STEP_MS = 20;

    private Await() {
    }

    /** Runs what is due on the main looper until the condition holds. */
    public static void until(String what, long timeoutMs, BooleanSupplier condition) {
        await(what, timeoutMs, false, condition);
    }

    /** As until, with the main thread's clock moving on as the time passes (for delays and debounces on it). */
    public static void untilOnClock(String what, long timeoutMs, BooleanSupplier condition) {
        await(what, timeoutMs, true, condition);
    }

    private static void await(String what, long timeoutMs, boolean clock, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                dumpWorkers();
                throw new AssertionError("timed out waiting for " + what);
            }
            if (clock) {
                ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            } else {
                ShadowLooper.idleMainLooper();
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the app's worker threads were doing when the wait ended, for the failure's report. */
    private static void dumpWorkers() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            String name = e.getKey().getName();
            if (name.startsWith("main") || name.contains("Reference") || name.contains("Signal") || e.getValue().length == 0) {
                continue;
            }
            StringBuilder b = new StringBuilder("[await] " + name + " " + e.getKey().getState());
            for (int i = 0; i < Math.min(8, e.getValue().length); i++) {
                b.append("\n    at ").append(e.getValue()[i]);
            }
            System.out.println(b);
        }
        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> logs = new java.util.ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs()) {
            if (!item.tag.startsWith("cyclone#") || item.tag.endsWith("CgiReport") && !item.msg.contains("sdk.fcg")) {
                logs.add(item);
            }
        }
        for (org.robolectric.shadows.ShadowLog.LogItem item : logs.subList(Math.max(0, logs.size() - 250), logs.size())) {
            System.out.println("[await-log] " + item.timeString + " " + item.tag + ": " + item.msg + (item.throwable == null ? "" : " " + item.throwable));
        }
    }
}
