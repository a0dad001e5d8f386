/*
 * Singleton entry point that links this process to a peer over a bound Android service. As a
 * client, getProxy returns a dynamic proxy whose handler packs the method name, the CacheKey and
 * OneWay annotations and the arguments into IPCData, sends it with IPCSocket.request, then returns
 * the result or rethrows the peer's exception. As a server, the binder stub passes incoming
 * IPCData to IPCSocket.response. On connection the remote transactor is stored, and pushed into a
 * BinderBridge when one is configured. This side's own binder is passed through "setProxy" and
 * again through "checkProxy" whenever 180 seconds pass without an incoming two-way transact, and
 * caches are cleared on each connection change.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.tencent.qqmusic.module.ipcframework.annotation.CacheKey;
import com.tencent.qqmusic.module.ipcframework.annotation.OneWay;
import com.tencent.qqmusic.module.ipcframework.cache.IPCCache;
import com.tencent.qqmusic.module.ipcframework.core.IBridge;
import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.core.IPCSocket;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 代表一个IPC通道
 * 
 * 作为客户端，IPC通道是通过proxy获取数据，作为服务段，IPC通道可以主动通过返回结果(response)返回数据，也可以调用远程客户端的方法(call)。
 * 
 * @see {@link IPCSocket}
 */
public class IPC {

    /**
     * When set, connect and disconnect go through this instead of bindService and unbindService on
     * the Context.
     */
    public interface IPCConnector {
        void connect(Class<? extends IPCService> serviceClass, ServiceConnection conn);
        void disconnect(ServiceConnection conn);
    }

    public interface IPCConnectListener {
        void onConnected();
        void onDisconnected();
    }

    /**
     * Only one proxy is held at a time; asking for a different interface replaces it.
     */
    private Object proxy;
    private IPCSocket ipcSocket;
    private ITransactor remoteBinder; // 远程的ITransactor对象。可以是本地Binder对象，也可以是Proxy对象，用于远程执行操作。
    private final Object transactorCheckLock = new Object(); // transactor check handler 锁
    private HandlerThread transactorCheckThread; // transactor check handler 属于的线程
    private Handler transactorCheckHandler; // transactor check
    private IPCConnector connector;
    private IPCConnectListener connectListener;
    /**
     * The same instance is handed to the CombineBridge in the constructor, so a later setIPCPath
     * changes the directory this object works in.
     */
    private FileOperator fileOperator;

    /**
     * Registers the private setProxy and checkProxy on this instance with the socket, so calls
     * under those names with an ITransactor argument reach the methods below.
     */
    private IPC() {
        fileOperator = new FileOperator();

        ipcSocket = new IPCSocket();
        ipcSocket.setCache(new IPCCache());
        ipcSocket.setBridge(new CombineBridge(new Marshaller(), fileOperator));

        ipcSocket.addMethod(this, "setProxy", ITransactor.class);
        ipcSocket.addMethod(this, "checkProxy", ITransactor.class);
    }

    /**
     * The instance is built on first access to the holder class; JVM class initialisation runs
     * only once.
     */
    static final class InstanceHolder {
        private static final IPC instance = new IPC();
    }

    public static IPC get() {
        return InstanceHolder.instance;
    }

    public static <T> T get(Class<T> pojo) {
        return get().getProxy(pojo);
    }

    public static IPCData method(String methodName) {
        return method(methodName, null);
    }

    /**
     * @param cacheKey 缓存key
     */
    public static IPCData method(String methodName, String cacheKey) {
        return get().ipcSocket.method(methodName, cacheKey);
    }

    /**
     * Example: get(A.class) then get(B.class) builds a proxy for B, and a following get(A.class)
     * builds a new one for A, because A's proxy is not kept.
     */
    @SuppressWarnings("unchecked")
    public <T> T getProxy(Class<T> pojo) {        
        if (proxy == null || !pojo.isInstance(proxy)) {
            proxy = Proxy.newProxyInstance(pojo.getClassLoader(), new Class<?>[]{pojo}, mInvocationHandler);
        }
        return (T) proxy;
    }

    public IPC setMethodProvider(Object methodProvider) {
        ipcSocket.setMethodProvider(methodProvider);
        return this;
    }

    public IPC setBridge(IBridge bridge) {
        ipcSocket.setBridge(bridge);
        return this;
    }

    public IPC setCache(IPCCache cache) {
        ipcSocket.setCache(cache);
        return this;
    }

    public IPC disableCache() {
        ipcSocket.setCache(null);
        return this;
    }
    
    /**
     * fromTag is only written to the log.
     */
    public IPC clearCaches(String fromTag) {
        IPCLog.i("IPC", "[clearCaches] from %s", fromTag);
        ipcSocket.clearCaches();
        return this;
    }

    public IPC setConnectListener(IPCConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public IPC setConnector(IPCConnector connector) {
        this.connector = connector;
        return this;
    }

    /**
     * @see #connect(Context, Class)
     */
    public IPC connect(Context context) {
        return connect(context, IPCService.class);
    }

    /**
     * Connect to IPCService
     *
     * @param serviceClass 自定义的IPCService.
     */
    public IPC connect(Context context, Class<? extends IPCService> serviceClass) {
        IPCLog.i("IPC", "[connect]class=%s", serviceClass);

        if (context != null) {
            if (connector != null) {
                connector.connect(serviceClass, mServiceConnection);
            } else {
                Intent intent = new Intent(context, serviceClass);
                context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } else {
            IPCLog.e("IPC", "[connect] Connect fail: context is null");
        }

        return this;
    }

    /**
     * 与IPCService断开链接，释放相关资源。
     */
    public IPC disconnect(Context context) {
        IPCLog.i("IPC", "[disconnect]");

        // The listener is cleared only when a context is given, but resetProxy below runs in both
        // cases.
        if (context != null) {
            if (connector != null) {
                connector.disconnect(mServiceConnection);
            } else {
                context.unbindService(mServiceConnection);
            }

            connectListener = null;
        } else {
            IPCLog.e("IPC", "[disconnect] Disconnect fail: context is null");
        }

        resetProxy();
        return this;
    }

    /**
     * Drops the proxy and the remote transactor and stops the check thread; the next getProxy
     * builds a fresh proxy.
     */
    public IPC resetProxy() {
        proxy = null;
        remoteBinder = null;
        stopTransactorCheck();
        return this;
    }

    /**
     * 设置日志打印器
     *
     * @see IPCLog#setLogPrinter
     */
    public IPC setLogPrinter(ILogPrinter logPrinter) {
        IPCLog.setLogPrinter(logPrinter);
        return this;
    }

    /**
     * 设置共享文件所在目录的路径
     * @param path 目录路径
     */
    public IPC setIPCPath(String path) {
        fileOperator.setIPCDirPath(path);
        return this;
    }

    /**
     * 客户端通过连接返回的Binder对象（当前端是服务端的时候）
     * @return 连接返回的Binder
     */
    public ITransactor.Stub getBinder() {
        return binder;
    }

    /**
     * 实际连接的服务端的binder
     * @return 实际连接的服务端的binder
     */
    public ITransactor getRemoteBinder() {
        return remoteBinder;
    }

    public void notifyCacheChange(String what) {
        ipcSocket.notifyCacheChange(what);
    }

    public void addMethod(Object receiver, String methodName, Class<?>... argTypes) {
        ipcSocket.addMethod(receiver, methodName, argTypes);
    }

    public void addStaticMethod(Class<?> clz, String methodName, Class<?>... argTypes) {
        ipcSocket.addStaticMethod(clz, methodName, argTypes);
    }

    public void removeMethod(Object receiver, String methodName, Class<?>... argTypes) {
        ipcSocket.removeMethod(receiver, methodName, argTypes);
    }

    public void removeStaticMethod(Class<?> clz, String methodName, Class<?>... argTypes) {
        ipcSocket.removeStaticMethod(clz, methodName, argTypes);
    }

    private final InvocationHandler mInvocationHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Stays empty when the method has no CacheKey annotation or reading it throws.
            String cacheKey = "";

            try {
                CacheKey ck = method.getAnnotation(CacheKey.class);
                if (ck != null) {
                    cacheKey = ck.value();
                }
            } catch (Exception e) {
                IPCLog.e("IPC", "[mInvocationHandler.invoke.CacheKey] %s", e.toString());
            }

            IPCData data = new IPCData(method.getName(), cacheKey).setData(args);

            try {
                OneWay annotation = method.getAnnotation(OneWay.class);
                if (null != annotation) {
                    data.oneWay();
                }
            } catch (Exception e) {
                IPCLog.e("IPC", "[mInvocationHandler.invoke.OneWay] %s", e.toString());
            }

            // The socket may return null; the method then returns the default value chosen below.
            data = ipcSocket.request(data);

            Class<?> returnClz = method.getReturnType();
            Object defReturn = null;

            // Primitive boolean and number return types default to FALSE and 0, so unboxing does
            // not fail when no result comes back; every other type defaults to null.
            if (returnClz != null) {
                if (returnClz == boolean.class) {
                    defReturn = Boolean.FALSE;

                } else if (TypeUtils.isNumberType(returnClz)) {
                    defReturn = 0;
                }
            }

            // A remote exception arrives wrapped; the wrapper is thrown only when it carries no
            // source exception. An InvocationTargetException is unwrapped to its cause, so the
            // caller sees the exception the target method threw.
            if (data != null && data.getException() != null) {
                Exception exception = data.getException().getSourceException();
                if (exception == null) {
                    throw data.getException();
                } else if(exception instanceof InvocationTargetException) {
                    throw exception.getCause();
                } else {
                    throw exception;
                }
            }

            // Void methods, and requests that came back null, yield the default.
            return (data != null && returnClz != void.class)  ? data.getResult((Class<Object>) returnClz, defReturn) : defReturn;
        }
    };

    /**
     * The connect order is: store the remote transactor, restart the check thread, hand this
     * side's binder over through setProxy, clear caches, then notify the listener.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            IPCLog.i("IPC", "[onServiceConnected]name=%s", name.toString());
            updateRemoteBinder(ITransactor.Stub.asInterface(service));

            // 停止旧的连接监测
            stopTransactorCheck();

            // 开始新的连接监测
            synchronized (transactorCheckLock) {
                IPCLog.i("IPC", "[startTransactorCheck]");
                transactorCheckThread = new HandlerThread("IPC-Transactor-Check-Thread");
                transactorCheckThread.start();
                // The callback treats every message as a check and sends checkProxy with this
                // side's binder; only message 0 is ever posted.
                transactorCheckHandler = new Handler(transactorCheckThread.getLooper(), new Handler.Callback() {

                    @Override
                    public final boolean handleMessage(Message msg) {
                        IPCLog.i("IPC", "[mTransactorCheckHandler.handleMessage] CHECK_PROXY");
                        method("checkProxy").args(binder).call();
                        return true;
                    }
                });
                transactorCheckHandler.removeMessages(0);
                // The first check fires 180000 ms (three minutes) after connecting unless transact
                // pushes it back.
                transactorCheckHandler.sendEmptyMessageDelayed(0, 180000L);
            }

            method("setProxy").args(binder).call();

            clearCaches("IPC.onServiceConnected");

            if (connectListener != null) {
                connectListener.onConnected();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            IPCLog.i("IPC", "[onServiceDisconnected]name=%s", name.toString());

            updateRemoteBinder(null);
            stopTransactorCheck();

            clearCaches("IPC.onServiceDisconnected");

            if (connectListener != null) {
                connectListener.onDisconnected();
            }
        }
    };

    /**
     * The binder handed to peers. Only two-way transact pushes the check back; oneWayTransact does
     * not.
     */
    final ITransactor.Stub binder = new ITransactor.Stub() {
        @Override
        public void oneWayTransact(IPCData data) throws RemoteException {
            ipcSocket.response(data);
        }

        @Override
        public IPCData transact(final IPCData request) throws RemoteException {
            synchronized (transactorCheckLock) {
                if (transactorCheckHandler != null) {
                    // 重设远程检测时间
                    Handler handler = transactorCheckHandler;
                    IPCLog.i("IPC", "[resetTransactorCheck]");
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 180000L);
                }
            }

            return ipcSocket.response(request);
        }
    };

    /**
     * Reached when the peer calls "setProxy". It stores the transactor and links to its death so
     * binderDied runs if the peer process dies.
     */
    private void setProxy(ITransactor transactor) {
        updateRemoteBinder(transactor);

        clearCaches("IPC.setProxy");

        if (transactor != null) {
            try {
                if (transactor.asBinder() != null) {
                    transactor.asBinder().linkToDeath(deathRecipient, 0);
                    IPCLog.i("IPC", "[linkToDeath]");
                }
            } catch (Exception e) {
                IPCLog.e("IPC", "[linkToDeath] %s", e.toString());
            }
        }

        if (connectListener != null) {
            connectListener.onConnected();
        }
    }

    /**
     * The transactor is replaced only when the current one is missing or no longer alive; a live
     * one is kept even if the argument differs. For example, after the peer restarts, the old
     * binder is dead and the new one is stored.
     */
    private void checkProxy(ITransactor transactor) {
        boolean transactorIsAlive = remoteBinder != null && remoteBinder.asBinder() != null && remoteBinder.asBinder().isBinderAlive();

        IPCLog.i("IPC", "[checkProxy] mTransactorProxy=null?(%b),isAlive=%b",
                remoteBinder == null, transactorIsAlive);

        if (remoteBinder == null || remoteBinder.asBinder() == null || !transactorIsAlive) {
            updateRemoteBinder(transactor);

            clearCaches("IPC.checkProxy.success");
        }
    }
    
    /**
     * Keeps the field and a BinderBridge pointed at the same transactor; other bridge types are
     * left untouched.
     */
    private void updateRemoteBinder(ITransactor transactor) {
        remoteBinder = transactor;

        IBridge bridge = ipcSocket.getBridge();
        if (bridge != null && bridge instanceof BinderBridge) {
            ((BinderBridge) bridge).setTransactor(transactor);
        }
    }

    private void stopTransactorCheck() {
        IPCLog.i("IPC", "[stopTransactorCheck]");

        synchronized (transactorCheckLock) {
            if (transactorCheckHandler != null) {
                // Pending checks are removed before the looper quits, and both fields are nulled
                // under the lock so transact cannot reschedule on a stopped handler.
                transactorCheckHandler.removeCallbacksAndMessages(null);
                transactorCheckHandler = null;
            }
            if (transactorCheckThread != null) {
                transactorCheckThread.quit();
                transactorCheckThread = null;
            }
        }
    }

    /**
     * After unlinking, caches are cleared and the listener hears onDisconnected. remoteBinder
     * itself stays in place until checkProxy finds it dead and replaces it, or setProxy, a
     * reconnect or resetProxy changes it.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public final void binderDied() {
            IPC ipc = IPC.this;

            try {
                if (ipc.remoteBinder != null && ipc.remoteBinder.asBinder() != null) {
                    ipc.remoteBinder.asBinder().unlinkToDeath(ipc.deathRecipient, 0);
                    IPCLog.i("IPC", "[unlinkToDeath]");
                }
            } catch (Exception e) {
                IPCLog.e("IPC", "[unlinkToDeath] %s", e.toString());
            }

            clearCaches("IPC.binderDied");

            if (ipc.connectListener != null) {
                ipc.connectListener.onDisconnected();
            }
        }
    };
}
