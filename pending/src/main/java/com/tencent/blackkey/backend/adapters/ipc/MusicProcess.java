/*
 * Keeps this process's IPC link to MusicIPCService and hands out the interfaces of the main and
 * play processes. The link state (connectState: 0 not connected, 1 connecting, 2 connected) and
 * lastReconnectTime are shared static fields changed under connectLock by connector,
 * connectListener and reconnect. isConnected counts the link as up only when the state is 2 and
 * the remote binder is alive. In the main process it also starts a reconnect, at most once every
 * 60 seconds. getEnv and getPlayEnv choose a local object or an IPC proxy depending on which
 * process is running, and throw AssertionError in any other process.
 */
package com.tencent.blackkey.backend.adapters.ipc;

import android.content.ServiceConnection;
import android.util.Log;

import com.tencent.blackkey.backend.frameworks.media.MediaConfig;
import com.tencent.blackkey.backend.frameworks.service.ServiceHelper;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCService;
import com.tencent.qqmusic.module.ipcframework.toolbox.ITransactor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static holder for this process's IPC connection state. Every method reads rootContext, the
 * process's AppContext, so the application must have created it first.
 */
public final class MusicProcess {
    /**
     * Guards connectState, lastReconnectTime and listener registration; listener callbacks run
     * while this lock is held.
     */
    private static final Object connectLock = new Object();


    /**
     * 进程中的事件函数
     */
    private static IMainProcessMethods mainProcessMethods;
    private static IPlayProcessMethods playProcessMethods;

    private static EventDispatcherProxy eventDispatcherProxy;

    /**
     * Allowed only in the main process; any other process gets an AssertionError.
     */
    public static EventDispatcherProxy getEventDispatcher() {
        if (!rootContext.getConfig(MediaConfig.class).isMainProcess()) {
            throw new AssertionError("no in main process");
        }
        return eventDispatcherProxy;
    }

    /**
     * Read during static initialisation, so the AppContext must exist before this class is first
     * touched.
     */
    private static IModularContext rootContext = AppContext.Companion.get();
    private static final ServiceHelper.ServiceOptions serviceConfig = new ServiceHelper.ServiceOptions(true);

    /**
     * IPC工具配置
     */
    private static final IPC.IPCConnector connector = new IPC.IPCConnector() {
        @Override
        public void connect(Class<? extends IPCService> service, final ServiceConnection conn) {
            ServiceHelper.startAndBindService(rootContext.getRootContext(), MusicIPCService.class, new ServiceHelper.DelegatingServiceConnection(conn) {
                @Override
                public void onInitFailed() {
                    synchronized (connectLock) {
                        lastReconnectTime = 0;
                        connectState = 0;
                    }
                }
            }, serviceConfig);
        }

        @Override
        public void disconnect(ServiceConnection conn) {
            // Ignores conn and stops and unbinds MusicIPCService as a whole.
            ServiceHelper.stopAndUnbindService(rootContext.getRootContext(), MusicIPCService.class);
        }
    };

    /**
     * IPC建联Callback
     */
    static final IPC.IPCConnectListener connectListener = new IPC.IPCConnectListener() {
        @Override
        public void onConnected() {
            Logger.Companion.i("IPC#MusicProcess", "[onConnected]");

            synchronized (connectLock) {
                lastReconnectTime = 0;
                connectState = 2;

                for (IPC.IPCConnectListener l : connectListeners) {
                    long time = System.currentTimeMillis();
                    l.onConnected();
                    // Logs how many milliseconds each listener's onConnected took.
                    Log.i("IPC#MusicProcess", "listener = " + l + ",TIME = " + (System.currentTimeMillis() - time));
                }
            }
        }

        @Override
        public void onDisconnected() {
            Logger.Companion.i("IPC#MusicProcess", "[onDisconnected]");

            // Caches are cleared before the state changes; outside the main or play process this
            // throws AssertionError.
            clearCaches2("mConnectListener.onDisconnected");

            synchronized (connectLock) {
                lastReconnectTime = 0;
                connectState = 0;

                // Listeners may remove themselves here; CopyOnWriteArrayList iterates a snapshot,
                // so that does not break the loop.
                for (IPC.IPCConnectListener l : connectListeners) {
                    l.onDisconnected();
                }
            }
        }
    };

    public static void clearCaches2(String reason) {
        if (isMainProcess2() || isPlayerProcess2()) {
            IPC.get().clearCaches(reason);
        } else {
            throw new AssertionError("## Not in MAIN or PLAY process, MusicProcess.clearCaches() can't be called. ##");
        }
    }

    private static boolean isMainProcess2() {
        return rootContext.getConfig(MediaConfig.class).isMainProcess();
    }

    private static boolean isPlayerProcess2() {
        return rootContext.getConfig(MediaConfig.class).isPlayerProcess();
    }

    /**
     * 0 未连接，1 连接中， 2 已连接
     */
    private static int connectState = 0;

    /**
     * Millisecond timestamp of the last reconnect. A value of 0 means the next check may reconnect
     * at once, since any current time minus 0 exceeds 60000.
     */
    private static long lastReconnectTime = 0;

    private static CopyOnWriteArrayList<IPC.IPCConnectListener> connectListeners = new CopyOnWriteArrayList<>();

    /**
     * Returns true only when the state is 2 and the binder is alive. For example, with state 2 and
     * a dead binder it logs, may reconnect in the main process, and returns false.
     */
    public static boolean isConnected() {
        synchronized (connectLock) {
            int state = connectState;

            ITransactor transactor = IPC.get().getRemoteBinder();
            boolean isAlive = transactor != null && transactor.asBinder() != null && transactor.asBinder().isBinderAlive();

            if (state == 0 || !isAlive) {
                Logger.Companion.i("IPC#MusicProcess", "[isConnected] connected:%d,binder:%s,isAlive:%b", state, transactor != null ? transactor.asBinder() : "null", isAlive);
                // Throttle example: a reconnect at t=10000 ms and a check at t=50000 ms give
                // 40000, which is not over 60000, so it is skipped.
                if (isMainProcess2() && System.currentTimeMillis() - lastReconnectTime > 60 * 1000) {
                    reconnect();
                }
            }

            return state == 2 && isAlive;
        }
    }

    /**
     * Unlike isConnected this has no 60-second throttle, and outside the main process it only logs
     * an error before continuing.
     */
    public static void checkConnection() {
        Logger.Companion.i("IPC#MusicProcess", "[checkConnection]");

        if (!isMainProcess2()) {
            Logger.Companion.e("IPC#MusicProcess", "[checkConnection] Not in MAIN process!");
        }

        synchronized (connectLock) {
            int state = connectState;

            ITransactor transactor = IPC.get().getRemoteBinder();
            boolean isAlive = transactor != null && transactor.asBinder() != null && transactor.asBinder().isBinderAlive();

            if (state != 0 && isAlive) {
                // A live binder with state 1 only produces a warning; no reconnect is started.
                if (state != 2) {
                    String message = "IPC状态错误:" + state;
                    Logger.Companion.w("IPC#MusicProcess", "[checkConnection] " + message);
                }
            } else {
                Logger.Companion.e("IPC#MusicProcess", "[checkConnection] connected:%d,binder:%s,isAlive:%b", state, transactor != null ? transactor.asBinder() : "null", isAlive);
                reconnect();
            }
        }
    }

    /**
     * If already connected, the new listener gets onConnected immediately, inside the lock. The
     * isConnected call may also start a reconnect.
     */
    public static void addConnectListener(IPC.IPCConnectListener listener) {
        if (listener != null) {
            synchronized (connectLock) {
                connectListeners.add(listener);
                if (isConnected()) {
                    listener.onConnected();
                }
            }
        }
    }

    public static void removeConnectListener(IPC.IPCConnectListener listener) {
        if (listener != null) {
            synchronized (connectLock) {
                connectListeners.remove(listener);
            }
        }
    }

    /**
     * The main process returns its local mainProcessMethods cast to T; the play process fetches a
     * remote proxy through IPC.get(envClass).
     */
    public static <T extends IMainProcessMethods> T getEnv(Class<T> envClass) {
        if (isMainProcess2()) {
            return (T) mainProcessMethods;
        } else if (isPlayerProcess2()) {
            return IPC.get(envClass);
        } else {
            throw new AssertionError("## Not in MAIN or PLAY process, MusicProcess.mainEnv() can't be called. ##");
        }
    }

    public static IPlayProcessMethods getPlayEnv() {
        if (isMainProcess2()) {
            // Called only for its side effect of possibly starting a reconnect; its result is
            // ignored.
            isConnected();
            return IPC.get(IPlayProcessMethods.class);
        } else if (isPlayerProcess2()) {
            Logger.Companion.i("IPC#MusicProcess", "[playEnv] playProcessMethods: " + playProcessMethods);
            return playProcessMethods;
        } else {
            throw new AssertionError("## Not in MAIN or PLAY process, MusicProcess.playEnv() can't be called. ##");
        }
    }

    public static IMainProcessMethods getMainEnv() {
        return getEnv(IMainProcessMethods.class);
    }

    /**
     * Sets the timestamp and state 1 before connecting, so later isConnected checks within 60
     * seconds do not start another reconnect.
     */
    private static synchronized void reconnect() {
        Logger.Companion.i("IPC#MusicProcess", "[reconnect]");
        lastReconnectTime = System.currentTimeMillis();
        connectState = 1;
        IPC.get().connect(rootContext.getRootContext(), MusicIPCService.class);
    }
}
