/*
 * Client side of the service connection built on WnsServiceHost. The constructor publishes the
 * config globally and runs a one-time log folder cleanup under the migrator lock. It then migrates
 * auth data, sets up the client logger and app info in the main process only, and finally creates
 * a SenderManager. Requests go to the service as BundleArgs, through invokeRemote (transfer) or
 * RemoteCode with a numeric code (12 for bind, 13 for updateAuth). In quick verification mode, or
 * with an empty command or uid, they throw when no callback is given and otherwise report an error
 * code to the callback. Connection changes reach callers through MessageObserver wrappers, and
 * service readiness through the single ClientStateListener.
 */
package com.tencent.wns.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.AppContext;
import com.tencent.wns.client.api.HttpRequest;
import com.tencent.wns.data.AuthMigrator;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.ConfigStore;
import com.tencent.wns.data.ServiceItem;
import com.tencent.wns.log.Logger;
import com.tencent.wns.http.WnsHttpRequest;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.Callbacks;
import com.tencent.wns.sender.SenderManager;
import com.tencent.wns.service.WnsGlobal;

import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class WnsClient extends WnsServiceHost implements com.tencent.wns.client.api.WnsClient
{
    /**
     * Null after class loading; each constructor call overwrites it, so it holds the most recently
     * created client.
     */
    public static com.tencent.wns.client.api.WnsClient instance;

    private ClientStateListener stateListener;
    private SenderManager senderManager;

    /**
     * Cancels any alarms registered for the MASTER and SLAVE broadcast actions. Any exception is
     * logged as a warning and swallowed, so class initialization still completes.
     */
    static
    {
        try
        {
            AlarmManager alarmManager = (AlarmManager)AppContext.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null)
            {
                Intent intent = new Intent("com.tencent.wns.alarm.MASTER");
                Intent intent2 = new Intent("com.tencent.wns.alarm.SLAVE");
                // Cancelling matches on an Intent with the same action and request code 0, so
                // these newly built PendingIntents find alarms set with equal ones.
                PendingIntent pendingIntent1 = PendingIntent.getBroadcast(AppContext.getContext(), 0, intent, 0);
                PendingIntent pendingIntent2 = PendingIntent.getBroadcast(AppContext.getContext(), 0, intent2, 0);
                alarmManager.cancel(pendingIntent1);
                alarmManager.cancel(pendingIntent2);
            }
        }
        catch (Exception ex)
        {
            ClientLogger.w("WnsBinder", "There's Something Happened, Morgan may Know ... ");
        }

        instance = null;
    }

    public WnsClient(Client config)
    {
        super(config);
        WnsGlobal.setClient(config);

        instance = this;

        // clean up log
        AuthMigrator migrator = AuthMigrator.getInstance();
        // The check of the flag and the write that sets it both happen under the migrator lock, so
        // code that also syncs on that lock cannot run the cleanup a second time in parallel.
        synchronized (migrator.lock)
        {
            if (ConfigStore.getInt("Migrate.log.clean", 0) != 1)
            {
                String logDir = Logger.getLogDir();
                long time = System.currentTimeMillis();
                // remove the log folders of the last seven days
                for (int i = 0; i < 7; i++)
                {
                    String day = new SimpleDateFormat("yyyy-MM-dd").format(time);
                    migrator.deleteFile(new File(logDir, day));
                    time -= 86400000L;
                }
                // Written only after the loop, so an exception during deletion leaves the flag
                // unset and the cleanup runs again on the next construction.
                ConfigStore.putInt("Migrate.log.clean", 1).apply();
            }
        }
        // migrator data if needed
        AuthMigrator.getInstance().transAuthInfo();
        AuthMigrator.initAuthStore();

        Log.e("WnsClient", "create WnsClient instance");

        if (AppContext.isMainProcess())
        {
            ClientLogger.getInstance();
            // The second argument is true exactly when persistenceMode is off.
            WnsGlobal.setAppInfo(config, !config.persistenceMode);
        }

        // Created last and handed this client; notifyReady later signals it.
        senderManager = new SenderManager(this);
    }

    @Override
    public final void setIdleMode(boolean idle)
    {
        // The service receives "true" or "false" under the key "idle.timespan"; idleMode keeps the
        // same value locally.
        setExtraParams("idle.timespan", String.valueOf(idle));
        idleMode = idle;
    }

    private void setDebugServer(String address)
    {
        ClientLogger.i("WnsClient", "Set Debug Server => " + address);
        // The address is always stored but is pushed to the service only when it is connected.
        this.debugServerAddress = address;
        if (isServiceConnected())
        {
            setExtraParams("wns.debug.ip", address);
        }
    }

    @Override
    public final long getWid()
    {
        return super.getWid();
    }

    @Override
    public final int transferCmd(String cmd, int timeout, String extras, byte[] buff, Callbacks.TransferCallback callback)
    {
        return transfer(cmd, timeout, extras, buff, callback);
    }

    @Override
    public final int transfer(
            String cmd,
            int timeout,
            String extras,
            byte[] buff,
            final Callbacks.TransferCallback callback
    )
    {
        // With a callback, the callback gets a null reply and wnsCode 901 on the calling thread,
        // and -1 is returned. Without one, the call throws.
        if (WnsGlobal.isQuickVerificationMode())
        {
            if (callback == null)
                throw new IllegalArgumentException("quick verification mode does not support the operation, cmd=" + cmd
                        + ",timeout=" + timeout
                        + ",buff.len=" + (buff != null ? buff.length : null));

            // callback if necessary
            BundleArgs.TransferResult result = new BundleArgs.TransferResult();
            result.setWnsCode(901);
            callback.onResult(null, result);

            return -1;
        }

        // An empty or null cmd is handled like quick verification mode and also reports 901.
        // buff.len appears as "null" when buff is null.
        if (TextUtils.isEmpty(cmd))
        {
            if (callback == null)
                throw new IllegalArgumentException("args illegal, cmd=" + cmd
                        +",timeout=" + timeout
                        + ",buff.len=" + (buff != null ? buff.length : null));

            // callback if necessary
            BundleArgs.TransferResult result = new BundleArgs.TransferResult();
            result.setWnsCode(901);
            callback.onResult(null, result);

            return -1;
        }
        else
        {
            BundleArgs.TransferArgs args = new BundleArgs.TransferArgs();
            args.setCommand(cmd);
            args.setTimeout(timeout);
            args.setBuffer(buff);
            // The extras string travels as the trace id.
            args.setTraceId(extras);
            // The wrapper lets callback be null. 0 is returned whatever the outcome, which only
            // the callback receives.
            invokeRemote(args, new Callbacks.TransferCallback()
            {
                @Override
                public void onResult(BundleArgs.TransferArgs reply, BundleArgs.TransferResult result)
                {
                    if (callback != null)
                        callback.onResult(reply, result);
                }
            });
            return 0;
        }
    }

    @Override
    public final void debugServer(String ipAddr, int port)
    {
        // An empty address clears the setting. Port 0 leaves the port off, so ("host", 8080) gives
        // "host:8080" and ("host", 0) gives "host".
        if (TextUtils.isEmpty(ipAddr))
            setDebugServer("");
        else
        {
            if (port != 0)
                setDebugServer(ipAddr + ":" + port);
            else
                setDebugServer(ipAddr);
        }
    }

    @Override
    public final void registerState(final ConnectionObserver observer)
    {
        // Each call adds a new observer, so registering the same ConnectionObserver twice notifies
        // it twice per change.
        addObserver(new MessageObserver()
        {
            @Override
            public void onConnectionChanged(int previousState, int currentState)
            {
                toConnectionState(previousState);
                toConnectionState(currentState);
                observer.onStateChanged();
            }
        });
    }

    @Override
    public final void updateAuth(int authType, String nativeAuthStore)
    {
        BundleArgs.TokenArgs args = new BundleArgs.TokenArgs();
        args.setType(authType);
        args.setToken(nativeAuthStore);
        // Failures are ignored and every reply is accepted by returning true.
        new RemoteCode(13, args, new Callbacks.RemoteCallback()
        {
            @Override
            public void onFailed(BundleArgs request, int errorCode)
            {
            }

            @Override
            public boolean onReplied(BundleArgs request, Bundle result)
            {
                return true;
            }
        }).execute();
    }

    @Override
    public final void registerListener(ClientStateListener listener)
    {
        // Only one listener is kept: a later call replaces it, and null removes it.
        this.stateListener = listener;
    }

    @Override
    protected final void onServiceReady(IInterface stub)
    {
        super.onServiceReady(stub);
        // Reading the field into a local means the null check and the call see the same listener
        // even if registerListener runs in between.
        ClientStateListener listener = this.stateListener;
        if (listener != null)
        {
            listener.onServiceConnected(stub);
        }
    }

    @Override
    public final void reportPush(ArrayList<ServiceItem> list) {
        super.reportPush(list);
    }

    @Override
    public final void notifyReady() {
        // The Task passed to fireHeartbeat tells senderManager that the network is available.
        fireHeartbeat(new Task() {
            @Override
            public void onRun() {
                senderManager.notifyNetworkAvailable();
            }
        });
    }

    @Override
    public final HttpRequest createHttpRequest(int cmdId, String url, String extras) throws MalformedURLException
    {
        if (TextUtils.isEmpty(url))
        {
            throw new MalformedURLException("url is empty.");
        }

        if (!url.startsWith("http://"))
        {
            throw new MalformedURLException("not support the https protocol.");
        }

        return new WnsHttpRequest(cmdId, url, extras);
    }

    @Override
    public final void bind(String uid, final Callbacks.SimpleCallback callback)
    {
        if (WnsGlobal.isQuickVerificationMode())
        {
            if (callback == null) {
                throw new IllegalArgumentException("quick verification mode does not support the operation[bind]");
            } else {
                BundleArgs.BizResult bizResult = new BundleArgs.BizResult();
                bizResult.setWnsCode(901);
                callback.onResult(bizResult);
                return;
            }
        }

        if (TextUtils.isEmpty(uid))
        {
            if (callback == null) {
                throw new IllegalArgumentException("args illegal, uid=" + uid);
            } else {
                BundleArgs.BizResult bizResult = new BundleArgs.BizResult();
                // An empty uid reports -101, unlike quick verification mode, which reports 901.
                bizResult.setWnsCode(-101);
                callback.onResult(bizResult);

                return;
            }
        }

        BundleArgs.BindArgs args = new BundleArgs.BindArgs();
        args.setBind(true);
        args.setUid(uid);
        // Code 12 with bind set to true; callback can be null here because it is only checked on
        // the error paths.
        new RemoteCode(12, args, callback).execute();
    }

    // maps the service's numeric connection state to the public enum
    private ConnectionState toConnectionState(int state)
    {
        // Only 0, 1 and 2 are mapped; any other value, e.g. -1 or 3, becomes Disconnected.
        switch (state)
        {
            case 0:
                return ConnectionState.Disconnected;
            case 1:
                return ConnectionState.Connecting;
            case 2:
                return ConnectionState.Connected;
            default:
                return ConnectionState.Disconnected;
        }
    }

}
