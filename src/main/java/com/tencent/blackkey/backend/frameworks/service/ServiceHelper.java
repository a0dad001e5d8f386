/*
 * Starts and binds one Android service per class on demand, keeping per-class state in a static
 * map of ServiceInfo records. startAndBindService queues a listener and, unless a start is already
 * under way or the service is live, marks the record INITIALIZING and runs initService on a new
 * thread. initService repeatedly calls connectService, which starts and binds the service, then
 * waits on connectLock until InternalServiceConnection accepts a pinging binder and sets RUNNING.
 * Connection events fan out to every queued listener, a start that gives up ends in onInitFailed,
 * and a disconnect stops the service and drops its record.
 */
package com.tencent.blackkey.backend.frameworks.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.blackkey.common.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceHelper {
    /**
     * Keyed by service class. The static synchronized startAndBindService and the
     * ServiceHelper.class block in onServiceDisconnected both take the class lock around it.
     */
    private static final Map<java.lang.Class, com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceInfo> serviceInfos = new HashMap<>();

    public static synchronized void startAndBindService(@org.jetbrains.annotations.NotNull()
                                                        android.content.Context context, @org.jetbrains.annotations.NotNull()
                                                        java.lang.Class serviceClass, @org.jetbrains.annotations.NotNull()
                                                        com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceStartListener listener, @org.jetbrains.annotations.Nullable()
                                                        com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceOptions options) {
        // A new record queues the listener at once, so the later addServiceConnection calls with
        // the same listener return false and add no duplicate.
        ServiceInfo serviceInfo = serviceInfos.get(serviceClass);
        if (serviceInfo == null) {
            Logger.Companion.i("ServiceHelper", "[%s][startAndBindService]put new ServiceInfo", serviceClass);
            serviceInfo = new ServiceInfo(serviceClass);
            serviceInfo.addServiceConnection(listener);
            serviceInfos.put(serviceClass, serviceInfo);
        }
        // Options are replaced only when non-null; a null keeps whatever an earlier caller set, or
        // the defaults.
        if (options != null) {
            serviceInfo.options = options;
        }
        IBinder binder = serviceInfo.getBinder();
        // The binder is held weakly and may already be gone, so alive requires both a present
        // reference and isBinderAlive.
        boolean binderAlive = binder != null && binder.isBinderAlive();
        // INITIALIZING, CONNECTING and STOPPING all mean an attempt is under way or ending; the
        // listener is only queued at the end and is notified by that attempt.
        if (serviceInfo.state != ServiceState.INITIALIZING && serviceInfo.state != ServiceState.CONNECTING
                && serviceInfo.state != ServiceState.STOPPING) {
            // Only a live binder in a state other than STOPPED counts as up. RUNNING with a dead
            // binder, or STOPPED, falls through to a restart.
            if (serviceInfo.state != ServiceState.STOPPED && binderAlive) {
                if (serviceInfo.state == ServiceState.RUNNING) {
                    boolean added = serviceInfo.addServiceConnection(listener);
                    Logger.Companion.i("ServiceHelper",
                            "[%s][startAndBindService]service is running, onServiceConnected:%b, allow:%b",
                            serviceInfo.serviceClass, added, options != null && options.allowRepeatCallback);
                    // A newly added listener is called back at once. One already queued is called
                    // again only with allowRepeatCallback, so a repeat call with options null logs
                    // added=false and makes no callback.
                    if (added || options != null && options.allowRepeatCallback) {
                        listener.onServiceConnected(serviceInfo.componentName, serviceInfo.getBinder());
                    }
                }
                return;
            }
            serviceInfo.addServiceConnection(listener);
            if (serviceInfo.state == ServiceState.RUNNING) {
                // RUNNING here means the binder died, so the old binding is torn down before
                // starting again.
                stopAndUnbind(context, serviceInfo);
            }
            // Set before the thread starts, so a concurrent call sees INITIALIZING and only queues
            // its listener.
            serviceInfo.state = ServiceState.INITIALIZING;
            final ServiceInfo info = serviceInfo;
            // initService blocks in waits and sleeps, so it runs on its own thread and not on the
            // caller's.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    initService(context, info);
                }
            }, "initService(" + serviceInfo.serviceClass.getSimpleName() + ")-Thread-" + System.currentTimeMillis()).start();
            return;
        }
        serviceInfo.addServiceConnection(listener);
    }

    /**
     * Returns true when a record exists for the class and leaves it STOPPED, with the record and
     * its listeners still in the map. Returns false for a null or unknown class.
     */
    public static boolean stopAndUnbindService(@org.jetbrains.annotations.NotNull()
                                               android.content.Context context, @org.jetbrains.annotations.Nullable()
                                               java.lang.Class serviceClass) {
        Logger.Companion.i("ServiceHelper", "[%s][public.stopAndUnbindService]", serviceClass);
        if (serviceClass != null) {
            ServiceInfo serviceInfo = serviceInfos.get(serviceClass);
            if (serviceInfo != null) {
                stopAndUnbind(context, serviceInfo);
                serviceInfo.state = ServiceState.STOPPED;
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves the state at STOPPING. Callers whose stop is final set STOPPED themselves, while
     * initService's retry reconnects straight from STOPPING.
     */
    private static void stopAndUnbind(android.content.Context context, com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceInfo serviceInfo) {
        Logger.Companion.i("ServiceHelper", "[%s][stopAndUnbindService]", serviceInfo.serviceClass);
        serviceInfo.state = ServiceState.STOPPING;
        // Clearing the binder first makes startAndBindService treat the service as not alive from
        // here on.
        serviceInfo.setBinder(null);
        // Unbind and stop are guarded separately, so if one throws (unbindService throws when the
        // connection is not registered) the other still runs.
        try {
            context.unbindService(serviceInfo.connection);
        } catch (Exception e) {
            Logger.Companion.e("ServiceHelper", "[%s][stopAndUnbindService.unbindService]%s", serviceInfo.serviceClass,
                    e.toString());
        }
        try {
            context.stopService(new Intent(context, serviceInfo.serviceClass));
        } catch (Exception e) {
            Logger.Companion.e("ServiceHelper", "[%s][stopAndUnbindService.stopService]%s", serviceInfo.serviceClass,
                    e.toString());
        }
    }

    /**
     * Starts the service and binds it with BIND_AUTO_CREATE, retrying the bind once after 100 ms.
     * True means a bind is pending and the caller should wait for InternalServiceConnection to
     * report.
     */
    private static boolean connectService(android.content.Context context, com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceInfo serviceInfo) {
        boolean bound = true;
        Logger.Companion.i("ServiceHelper", "[%s][connectService]", serviceInfo.serviceClass);
        // startLock is also taken by both connection callbacks, so they cannot change the state
        // while an attempt is being set up.
        synchronized (serviceInfo.startLock) {
            // CONNECTING means an earlier bind is still pending. No new connection is made, and
            // true is returned so initService keeps waiting on it.
            if (serviceInfo.state != ServiceState.CONNECTING) {
                // Each attempt gets a fresh connection object, and stopAndUnbind unbinds whichever
                // one is stored here.
                serviceInfo.connection = new InternalServiceConnection(context, serviceInfo);
                Intent intent = new Intent(context, serviceInfo.serviceClass);
                Logger.Companion.i("ServiceHelper", "[%s][connectService]startService", serviceInfo.serviceClass);
                // Starting the service as well as binding makes it a started service, which is why
                // stopAndUnbind also calls stopService.
                context.startService(intent);
                Logger.Companion.i("ServiceHelper", "[%s][connectService]bindService-1", serviceInfo.serviceClass);
                bound = context.bindService(intent, serviceInfo.connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    Logger.Companion.e("ServiceHelper", "[%s][connectService]bindService-1 fail",
                            serviceInfo.serviceClass);
                    try {
                        Thread.sleep(100L);
                    } catch (Exception e) {
                        Logger.Companion.e("ServiceHelper", "[%s][connectService.sleep]", serviceInfo.serviceClass);
                    }
                    Logger.Companion.i("ServiceHelper", "[%s][connectService]bindService-2", serviceInfo.serviceClass);
                    bound = context.bindService(intent, serviceInfo.connection, Context.BIND_AUTO_CREATE);
                    if (!bound) {
                        Logger.Companion.e("ServiceHelper", "[%s][connectService]bindService-2 fail",
                                serviceInfo.serviceClass);
                        // After two refused binds the attempt is torn down, which leaves the state
                        // at STOPPING rather than CONNECTING.
                        stopAndUnbind(context, serviceInfo);
                        // Report the failure through the connection with a null binder.
                        new Thread(new Runnable() {
                            @Override
                            public final void run() {
                                Logger.Companion.i("ServiceHelper",
                                        "[%s][connectService.run] call onServiceConnected");
                                // No platform callback supplied a ComponentName, so one is built
                                // from the service class name.
                                ComponentName name = new ComponentName(context, serviceInfo.serviceClass.getName());
                                serviceInfo.connection.onServiceConnected(name, null);
                            }
                        }, "ServiceConnected(" + serviceInfo.serviceClass + ")-Thread").start();
                    }
                }
                // CONNECTING is set only after a bind was accepted. A refused attempt keeps the
                // STOPPING set by stopAndUnbind, so the next call rebinds.
                if (bound) {
                    serviceInfo.state = ServiceState.CONNECTING;
                }
            }
            return bound;
        }
    }

    /**
     * Runs on the thread started by startAndBindService and retries until onServiceConnected sets
     * RUNNING, the wait budget runs out, maxTryCount attempts are used, or the platform refuses
     * the start.
     */
    private static void initService(android.content.Context context, com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceInfo serviceInfo) {
        Logger.Companion.i("ServiceHelper", "[%s][initService]", serviceInfo.serviceClass);
        long waitStepMs = serviceInfo.options.waitStepMs;
        long maxWaitMs = serviceInfo.options.maxWaitMs;
        long remainingWaitMs = waitStepMs;
        long lastWaitMs = remainingWaitMs;
        int tryCount = 0;
        boolean connected = false;
        // Every connected attempt uses up one wait step; once the current budget is spent the service is
        // unbound and the budget grows by one step, until it reaches maxWaitMs.
        while (serviceInfo.state != ServiceState.RUNNING) {
            // tryCount counts completed attempts and is checked before each one, so at most
            // maxTryCount attempts run.
            int nextTryCount = tryCount + 1;
            if (tryCount >= serviceInfo.options.maxTryCount) {
                break;
            }
            Logger.Companion.i("ServiceHelper", "[%s][initService]tryCount=%d", serviceInfo.serviceClass, nextTryCount);
            try {
                if (connected) {
                    remainingWaitMs -= waitStepMs;
                    if (remainingWaitMs <= 0L) {
                        // With the defaults (step 20000, max 120000) the budget goes 20 s, 40 s,
                        // 60 s and so on. The first connect waits 20 s. On the next pass remaining
                        // drops to 0 and lastWaitMs is 20000, below 120000, so the service is
                        // unbound and both values become 40000. The loop ends once a spent budget
                        // was already 120000.
                        if (lastWaitMs >= maxWaitMs) {
                            Logger.Companion.e("ServiceHelper",
                                    "[%s][initService]lastWaitTime(%d) reach maxWaitTime(%d)", serviceInfo.serviceClass,
                                    Long.valueOf(lastWaitMs), Long.valueOf(maxWaitMs));
                            break;
                        }
                        Logger.Companion.i("ServiceHelper", "[%s][initService] lastWaitTime=%d",
                                serviceInfo.serviceClass, lastWaitMs);
                        stopAndUnbind(context, serviceInfo);
                        remainingWaitMs = lastWaitMs + waitStepMs;
                        lastWaitMs = remainingWaitMs;
                    }
                }
                // While the state is still CONNECTING this returns true without rebinding, so
                // between unbinds the same pending bind is waited on again.
                connected = connectService(context, serviceInfo);
                Logger.Companion.i("ServiceHelper", "[%s][initService] connectService ret=%b",
                        serviceInfo.serviceClass, connected);
                if (connected) {
                    synchronized (serviceInfo.connectLock) {
                        try {
                            // onServiceConnected wakes this early with notifyAll, on success
                            // (RUNNING then ends the loop) or on failure. Otherwise the wait times
                            // out after one step.
                            serviceInfo.connectLock.wait(waitStepMs);
                        } catch (Exception e) {
                            Logger.Companion.e("ServiceHelper",
                                    "[%s][initService.CONNECT_LOCK] %s", serviceInfo.serviceClass, e.toString());
                        }
                    }
                } else {
                    // A refused bind is retried after one second. connected is false, so the next
                    // pass takes nothing from the wait budget.
                    Thread.sleep(1000L);
                }
                tryCount = nextTryCount;
            } catch (IllegalStateException | SecurityException e) {
                Logger.Companion.e("ServiceHelper", "[%s][initService] %s not allowed. stop now.",
                        serviceInfo.serviceClass, e.toString());
                break;
            } catch (Exception e) {
                Logger.Companion.e("ServiceHelper", "[%s][initService] %s", serviceInfo.serviceClass, e.toString());
                // Any other failure still counts as one attempt.
                tryCount = nextTryCount;
            }
        }
        // The state is tested rather than a local flag because only onServiceConnected sets
        // RUNNING.
        if (serviceInfo.state != ServiceState.RUNNING) {
            Logger.Companion.e("ServiceHelper", "[%s][initService]init service fail!!", serviceInfo.serviceClass);
            stopAndUnbind(context, serviceInfo);
            serviceInfo.state = ServiceState.STOPPED;
            // Every listener queued for this class, including ones from earlier calls, gets
            // onInitFailed. The record stays in the map, so a later startAndBindService reuses it
            // from STOPPED.
            for (ServiceStartListener listener : serviceInfo.connections) {
                if (listener != null) {
                    listener.onInitFailed();
                }
            }
        }
    }

    /**
     * A per-class record shared by caller threads, the initService thread and the binder
     * callbacks.
     */
    static final class ServiceInfo {
        public ComponentName componentName;
        com.tencent.blackkey.backend.frameworks.service.ServiceHelper.InternalServiceConnection connection;
        /**
         * A weak reference, so getBinder can return null even while the state is RUNNING;
         * startAndBindService treats that case as dead.
         */
        private WeakReference<IBinder> binder;
        /**
         * startLock guards connection setup and the state changes made in callbacks. connectLock
         * only carries the wait/notify handshake between initService and onServiceConnected.
         */
        final java.lang.Object startLock = new Object();
        final java.lang.Object connectLock = new Object();
        @org.jetbrains.annotations.NotNull()
        final java.lang.Class serviceClass;
        public ServiceState state;
        com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceOptions options;
        /**
         * Copy-on-write lets callbacks iterate over the listeners while other threads add to them,
         * without locking.
         */
        CopyOnWriteArrayList<com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceStartListener> connections;

        ServiceInfo(@org.jetbrains.annotations.NotNull()
                    java.lang.Class serviceClass) {
            super();
            this.serviceClass = serviceClass;
            state = ServiceState.STOPPED;
            options = new ServiceOptions();
            connections = new CopyOnWriteArrayList<>();
        }

        final IBinder getBinder() {
            WeakReference<IBinder> binder = this.binder;
            if (binder != null) {
                return binder.get();
            }
            return null;
        }

        public final void setBinder(IBinder binder) {
            if (binder != null) {
                this.binder = new WeakReference<>(binder);
                return;
            }
            this.binder = null;
        }

        /**
         * Returns true only for a non-null listener not already present by equals; callers use the
         * result to decide whether the listener still needs a callback.
         */
        final boolean addServiceConnection(ServiceStartListener listener) {
            if (listener != null) {
                CopyOnWriteArrayList<ServiceStartListener> connections = this.connections;
                if (connections != null) {
                    if (connections.contains(listener)) {
                        return false;
                    }
                    Logger.Companion.i("ServiceHelper", "[%s][addServiceConnection] add connection %s",
                            serviceClass, listener);
                    return this.connections.add(listener);
                }
            }
            return false;
        }
    }

    public static final class ServiceOptions {
        /**
         * By default: up to 100 attempts, a 20 s wait per attempt, and a wait budget capped at 120
         * s.
         */
        int maxTryCount = 100;
        long waitStepMs = 20000L;
        long maxWaitMs = 120000L;
        boolean allowRepeatCallback;

        ServiceOptions() {
            super();
        }

        public ServiceOptions(boolean allowRepeatCallback) {
            this();
            this.allowRepeatCallback = allowRepeatCallback;
        }
    }

    /**
     * Extends ServiceConnection with a failure callback that initService calls on every queued
     * listener when it gives up.
     */
    public static abstract interface ServiceStartListener extends android.content.ServiceConnection {
        public abstract void onInitFailed();
    }

    /**
     * A new instance is made for each connect attempt; it routes the platform callbacks into the
     * shared ServiceInfo and its listeners.
     */
    static final class InternalServiceConnection implements android.content.ServiceConnection {
        private final android.content.Context mContext;
        private com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceInfo serviceInfo;

        InternalServiceConnection(@org.jetbrains.annotations.NotNull()
                                  android.content.Context mContext, @org.jetbrains.annotations.NotNull()
                                  com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceInfo serviceInfo) {
            this.mContext = mContext;
            this.serviceInfo = serviceInfo;
        }

        @java.lang.Override()
        public final void onServiceConnected(@org.jetbrains.annotations.NotNull()
                                             android.content.ComponentName name, @org.jetbrains.annotations.Nullable()
                                             android.os.IBinder binder) {
            Logger.Companion.i("ServiceHelper", "[%s][onServiceConnected] binder=%s", serviceInfo.serviceClass, binder);
            synchronized (serviceInfo.startLock) {
                // pingBinder checks that the remote side answers; a binder that fails it is
                // handled like null.
                if (binder != null && binder.pingBinder()) {
                    serviceInfo.state = ServiceState.RUNNING;
                    serviceInfo.componentName = name;
                    serviceInfo.setBinder(binder);
                    synchronized (serviceInfo.connectLock) {
                        // Wakes initService before its step timeout; it sees RUNNING and leaves
                        // its loop.
                        serviceInfo.connectLock.notifyAll();
                    }
                    // Listeners are called on this callback thread while startLock is held.
                    for (ServiceConnection connection : serviceInfo.connections) {
                        if (connection != null) {
                            connection.onServiceConnected(name, binder);
                        }
                    }
                    return;
                }
                Logger.Companion.e("ServiceHelper",
                        "[%s][onServiceConnected] service=null?%b or ping fail.", serviceInfo.serviceClass,
                        Boolean.valueOf(binder == null));
                // On failure the teardown leaves STOPPING. The notify below ends initService's
                // wait so it moves to its next attempt without waiting out the full step.
                ServiceHelper.stopAndUnbind(mContext, serviceInfo);
                synchronized (serviceInfo.connectLock) {
                    serviceInfo.connectLock.notifyAll();
                }
            }
        }

        @java.lang.Override()
        public final void onServiceDisconnected(@org.jetbrains.annotations.NotNull()
                                                android.content.ComponentName name) {
            Logger.Companion.i("ServiceHelper", "[%s][onServiceDisconnected]", serviceInfo.serviceClass);
            synchronized (serviceInfo.startLock) {
                // Sets STOPPED before listeners hear of the disconnect. The record is then
                // removed, so the next startAndBindService builds a fresh record holding only its
                // own listener.
                ServiceHelper.stopAndUnbindService(mContext, serviceInfo.serviceClass);
                for (ServiceConnection connection : serviceInfo.connections) {
                    if (connection != null) {
                        Logger.Companion.i("ServiceHelper",
                                "[%s][onServiceDisconnected] %s onServiceDisconnected", serviceInfo.serviceClass,
                                connection);
                        connection.onServiceDisconnected(name);
                    }
                }
                // The class lock is the one held by startAndBindService, so this removal cannot
                // interleave with a start.
                synchronized (ServiceHelper.class) {
                    ServiceHelper.serviceInfos.remove(serviceInfo.serviceClass);
                }
            }
        }
    }

    /**
     * Wraps a plain ServiceConnection so it can be queued as a listener; subclasses supply
     * onInitFailed.
     */
    public static abstract class DelegatingServiceConnection implements com.tencent.blackkey.backend.frameworks.service.ServiceHelper.ServiceStartListener {
        private final ServiceConnection delegate;

        protected DelegatingServiceConnection(@org.jetbrains.annotations.NotNull()
                                              android.content.ServiceConnection delegate) {
            super();
            this.delegate = delegate;
        }

        @java.lang.Override()
        public void onServiceConnected(@org.jetbrains.annotations.NotNull()
                                       android.content.ComponentName name, @org.jetbrains.annotations.Nullable()
                                       android.os.IBinder binder) {
            delegate.onServiceConnected(name, binder);
        }

        @java.lang.Override()
        public void onServiceDisconnected(@org.jetbrains.annotations.NotNull()
                                          android.content.ComponentName name) {
            delegate.onServiceDisconnected(name);
        }

        @java.lang.Override()
        public void onBindingDied(android.content.ComponentName name) {
            delegate.onBindingDied(name);
        }

        @java.lang.Override()
        public void onNullBinding(android.content.ComponentName name) {
            delegate.onNullBinding(name);
        }

        @java.lang.Override()
        public boolean equals(@org.jetbrains.annotations.Nullable()
                              java.lang.Object other) {
            // Equality and hashing follow the delegate, so two wrappers of one connection count as
            // a duplicate in addServiceConnection.
            if (other instanceof DelegatingServiceConnection) {
                return ((DelegatingServiceConnection) other).delegate.equals(delegate);
            }
            return false;
        }

        @java.lang.Override()
        public int hashCode() {
            return delegate.hashCode();
        }
    }

    /**
     * A record moves STOPPED → INITIALIZING → CONNECTING → RUNNING, passing through STOPPING
     * during teardown.
     */
    enum ServiceState {
        INITIALIZING,
        CONNECTING,
        RUNNING,
        STOPPING,
        STOPPED
    }
}
