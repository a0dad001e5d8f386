/*
 * Sets up and drives one process-wide WNS client. initWnsProcess builds a Client from the parsed
 * app version, the channel and WnsAppConfig, then stores the client in the static wnsClient. After
 * that it forwards the queued push items, posts the stored debug address and replays the last
 * foreground or background state. The inited flag is set only at the end, so bindUid works from
 * then on, and WnsUidBinder.markWnsReady then binds any uid stored earlier. The wid read from the
 * client is mirrored in mCommonWid and the platform widStore, and is reported as a common
 * parameter whenever it changes to a non-zero value.
 */
package com.f.a.wns.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.IInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.music.cyclone.builder.adapter.WnsAppConfig;
import com.music.cyclone.builder.adapter.WnsPushItem;
import com.tencent.qqmusic.module.common.exception.IncorrectProcessException;
import com.tencent.qqmusic.module.common.functions.Action1;
import com.tencent.qqmusiccommon.cgiconfig.CgiConfig;
import com.tencent.qqmusicplayerprocess.network.device.CommonParamPacker;
import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton reached through getInstance; wnsClient is static so WnsRequestExecutor and
 * registerPushToken can use it without holding an instance.
 */
final class WnsApiManager {

    private static WnsApiManager instance;
    /**
     * Shared WnsDebugConfig singleton: refreshIpRunnable reads its address, and refreshDebugIp
     * rewrites both its fields and its preferences.
     */
    final WnsDebugConfig debugConfig;
    /**
     * Volatile so that bindUid, which takes no lock, sees the value written at the very end of
     * initWnsProcess.
     */
    private volatile boolean inited;
    /**
     * Posted to the main thread once during init; it re-applies the stored debug address for the
     * current CgiConfig host type.
     */
    private final Runnable refreshIpRunnable = new Runnable() {
        @Override
        public void run() {
            int hostType = CgiConfig.getHostType();
            refreshDebugIp(hostType, debugConfig.debugIp, debugConfig.debugPort);
        }
    };
    /**
     * Starts as true, so if no dispatch call came before init, init replays the background state
     * to the client.
     */
    private boolean mAppBackground = true;
    /**
     * Local copy of the wid; 0 means none yet, and setWid never stores 0.
     */
    private long mCommonWid = 0;
    /**
     * Read under its own monitor by syncPendingEntries and converted into client items during
     * init.
     */
    private final List<WnsPushItem> pendingEntries = new ArrayList<>();
    /**
     * Written only inside the bind callback, so it holds the uid of the last bind that reported
     * back, not the last one requested.
     */
    volatile String boundUid;
    /**
     * Null until initWnsProcess assigns it; the dispatch methods, refreshDebugIp and
     * registerPushToken return early or report an error while it is null.
     */
    static volatile com.tencent.wns.client.a.c_2 wnsClient;

    private WnsApiManager() {
        debugConfig = WnsDebugConfig.getInstance(Cyclone.env.context);
    }

    /**
     * Synchronized, so at most one instance is created. In debug builds a call outside the main
     * process throws IncorrectProcessException; otherwise any process gets the instance.
     */
    public synchronized static WnsApiManager getInstance() {
        if (!Cyclone.adapter.platform.isMainProcess() && Cyclone.env.isDebug) {
            throw new IncorrectProcessException();
        }
        if (instance == null) {
            instance = new WnsApiManager();
        }
        return instance;
    }

    /**
     * Looks up this process by matching its pid against the running app processes. Returns null
     * when the service or the list is missing or when nothing matches; the result is only logged.
     */
    private static String getCurrentProcessName(Context context){
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Returns false before init without touching the client. Otherwise it starts an asynchronous
     * bind whose callback logs the codes and records boundUid, then reads the wid at once and
     * hands it to setWid, which ignores 0 or an unchanged value. A true result means the bind was
     * issued, not that it succeeded.
     */
    public final boolean bindUid(final String uid) {
        if (!inited) {
            CycloneLog.DEFAULT.error("WnsApiManager", "unBindUid:mIsInited:false");
            return false;
        }
        CycloneLog.DEFAULT.info("WnsApiManager", "bindUid:" + uid);
        wnsClient.a(uid, new com.tencent.wns.ipc.a_2.a_3() {

            @Override
            public void a(com.tencent.wns.ipc.b_2.c_2 result) {
                CycloneLog.DEFAULT.info("WnsApiManager", "iWnsBindResult:wnscode:" +
                        result.acG() + " bizcode:" + result.adi()
                        + " errmsg:" + result.adj());
                // Recorded whatever the result codes are.
                boundUid = uid;
            }
        });
        setWid(wnsClient.getWid());
        return true;
    }

    /**
     * A false result comes either from the process check or from initWnsProcess when it has
     * already run.
     */
    public final boolean initIfWnsProcess() {
        // 主进程才能初始化
        if (!Cyclone.adapter.platform.isMainProcess()) {
            CycloneLog.DEFAULT.error("WnsApiManager", "wrong process");
            return false;
        }
        return initWnsProcess();
    }

    /**
     * Host type 0 turns debug off, 3 keeps the given address, and any other value uses the fixed
     * default. For example, type 0 stores the default address but sends "" and port 0 to the
     * client; type 3 with an empty IP also falls back to the default.
     */
    public final void refreshDebugIp(final int hostType, String debugIp, int debugPort) {
        if (wnsClient == null) {
            CycloneLog.DEFAULT.error("WnsApiManager", "wns == null");
            return;
        }

        // Saved at once and apart from the address, so the switch persists even though the address
        // is written by a second editor below.
        debugConfig.mIsDebug = hostType != 0;
        debugConfig.prefs.edit().putBoolean("PREF_KEY_WNS_DEBUG", debugConfig.mIsDebug).apply();

        // host type 3 keeps the given address, the other debug host types use the default one
        if (hostType == 0) {
            debugIp = null;
            debugPort = 0;
        } else if (hostType != 3) {
            debugIp = "203.0.113.10";
            debugPort = 80;
        }
        CycloneLog.DEFAULT.info("WnsDebugManager", "ip:" + debugIp + " port:" + debugPort);
        // Stored values are never empty: any empty IP or port of 0 or less falls back to the fixed
        // default address and port 80.
        if (!TextUtils.isEmpty(debugIp) && debugPort > 0) {
            debugConfig.debugIp = debugIp;
            debugConfig.debugPort = debugPort;
        } else {
            debugConfig.debugIp = "203.0.113.10";
            debugConfig.debugPort = 80;
        }

        SharedPreferences.Editor editor = debugConfig.prefs.edit();
        editor.putString("PREF_KEY_WNS_DEBUG_IP", debugConfig.debugIp);
        editor.putInt("PREF_KEY_WNS_DEBUG_PORT", debugConfig.debugPort);
        editor.apply();

        // When debug is off the client gets "" and 0, while the preferences still keep an address
        // for the next time debug is turned on.
        final int port = hostType != 0 ? debugConfig.debugPort : 0;
        final String ip = hostType != 0 ? debugConfig.debugIp : "";

        wnsClient.F(ip, port);
        CycloneLog.DEFAULT.debug("WnsApiManager", "[refreshWnsDebugIp] ip:" + ip + " port:" + port);
    }

    /**
     * Joins the parts with underscores after filling in defaults. For example, appId "app",
     * version empty, build "45" and channel empty give "V1_AND_app_1.0.0_45_CLOUD_A". The array is
     * never empty, so there is always a trailing underscore to remove.
     */
    private static String buildClientTag(String appId, String appVersion, String versionBuild, String channelId) {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = "1.0.0";
        }

        if (TextUtils.isEmpty(channelId)) {
            channelId = "CLOUD";
        }

        final String[] clientTagDesc = {"V1", "AND", appId, appVersion, versionBuild, channelId, "A"};

        final StringBuilder result = new StringBuilder();
        for (String desc : clientTagDesc) {
            result.append(desc);
            result.append("_");
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }

        return result.toString();
    }

    /**
     * Synchronized with the inited check, so only the first complete run returns true; later calls
     * return false at once.
     */
    private synchronized boolean initWnsProcess() {
        if (inited) {
            return false;
        }

        CycloneLog.DEFAULT.info("WnsApiManager", "initWnsProcess:" + getCurrentProcessName(Cyclone.env.context));

        final Pair<String, String> versionPair = parseAppVersion(Cyclone.env.appVersion);
        final WnsAppConfig appConfig = Cyclone.adapter.platform.appConfig;
        final int appId = appConfig.appId;
        final String productName = appConfig.productName;

        final Client client = new Client();
        client.jM(appId);
        client.ia(versionPair.second);

        client.ib(buildClientTag(productName,
                versionPair.first,
                versionPair.second,
                Cyclone.env.channelId));

        client.setVersion(appConfig.versionPrefix + versionPair.first);

        // Needs a numeric version code: if parseAppVersion returned an empty or non-numeric code,
        // parseInt throws NumberFormatException out of this method and inited stays false.
        client.jN(Integer.parseInt(versionPair.second));
        client.hY(versionPair.first);
        client.setAppType(3);
        client.a(com.tencent.wns.data.a_2.a_3.SIMPLE);
        client.setAppName(appConfig.appName);
        client.hZ(Cyclone.env.channelId);
        client.jO(appConfig.bizId);
        client.cS(true);

        // Assigned before the steps below, because syncPendingEntries, refreshIpRunnable and the
        // listeners all read the static field.
        wnsClient = new com.tencent.wns.client.a_2(client);

        syncPendingEntries();
        WnsGlobal.setQuickVerificationMode(false);

        CycloneLog.DEFAULT.info("WnsApiManager", "wns:" + wnsClient);

        CycloneLog.DEFAULT.info("WnsApiManager",
                "APP_ID:" +appId
                        + "  your_appversion:" + versionPair.first + " your_channelid:" + Cyclone.env.channelId);

        // Runs refreshDebugIp on the main thread; by then wnsClient is set, so its null guard
        // passes.
        Cyclone.thread.doOnMain(refreshIpRunnable);

        // Each time the client calls acK, the current wid is passed to setWid, which keeps only
        // non-zero changes.
        wnsClient.a(new com.tencent.wns.client.a.c_2.c_3() {
            @Override
            public void acK() {
                com.tencent.wns.client.a.c_2 client = wnsClient;
                if (wnsClient != null) {
                    setWid(client.getWid());
                }
            }
        });

        wnsClient.a(new com.tencent.wns.client.a.c_2.a_2() {
            @Override
            public void b(IInterface paramIInterface) {
                Cyclone.adapter.platform.observers.traverseNotify(new Action1<Object>() {
                    @Override
                    public void call(Object observer) {
                    }
                });
            }
        });

        // Called only after both listeners are registered.
        wnsClient.acx();
        Cyclone.adapter.platform.observers.traverseNotify(new Action1<Object>() {
            @Override
            public void call(Object observer) {
            }
        });

        Log.i("WnsApiManager", "wns inited:mAppBackground:" + mAppBackground);
        // Replays the state recorded by dispatch calls made before the client existed; both
        // dispatch methods lock on this instance, as this method does.
        if (mAppBackground) {
            dispatchEnterBackground();
        } else {
            dispatchEnterForeground();
        }
        // Set only after all the steps above, so bindUid keeps returning false while init is still
        // running.
        inited = true;

        //向WnsUidBinder声明已初始化，并尝试消化悬挂的bind
        WnsUidBinder.markWnsReady();
        CycloneLog.DEFAULT.info("WnsApiManager", "exit initWnsProcess");
        return true;
    }

    private static Pair<String, String> parseAppVersion(String appVersion) {
        String versionName = "";
        String versionCode = "";

        if (appVersion.contains(".")) {
            int dotIndex = appVersion.lastIndexOf(".");
            versionName = appVersion.substring(0, dotIndex);
            versionCode = appVersion.substring(dotIndex+1);
        } else {
            // Stays -1 when parsing fails, so the input falls through to the empty pair.
            long versionCode1 = -1;
            try {
                versionCode1 = Long.parseLong(appVersion);
            } catch (Throwable e) {
                //ignored
            }
            if (versionCode1 > 0) { //支持纯数字的旧命名，eg:10163
                long key = versionCode1%100;
                long key4 = (versionCode1/100)%100;
                long key3 = (versionCode1/10000)%100;
                long key2 = (versionCode1/1000000)%100;
                versionName = key2+"."+key3+"."+key4;
                versionCode = ""+key;
            }
        }

        return new Pair<>(versionName, versionCode);
    }

    /**
     * Reloads from widStore on every call and overwrites mCommonWid, so the store, not the field,
     * is the source of truth.
     */
    public final long getWid() {
        mCommonWid = Cyclone.adapter.platform.widStore.get();
        return mCommonWid;
    }

    /**
     * Only a non-zero value that differs from mCommonWid is stored and reported. For example, with
     * 5 held, 5 or 0 change nothing, while 7 is saved to widStore and reported as "wid".
     */
    public final void setWid(long wid) {
        CycloneLog.DEFAULT.info("WnsApiManager", "[setCommonWid] from:" + mCommonWid + " to:" + wid);
        if (mCommonWid != wid && wid != 0) {
            mCommonWid = wid;
            Cyclone.adapter.platform.widStore.set(mCommonWid);
            CommonParamPacker.SingletonHolder.INSTANCE.putParamAndReport("wid", String.valueOf(wid), true);
        }
    }

    /**
     * The flag is recorded even with no client, so that initWnsProcess can replay it later.
     */
    public final synchronized void dispatchEnterForeground() {
        CycloneLog.DEFAULT.info("WnsApiManager", "[dispatchApplicationEnterForeground]");
        mAppBackground = false;
        if (wnsClient == null) {
            return;
        }
        wnsClient.cP(false);
    }

    /**
     * Same as dispatchEnterForeground, but records and forwards the background state.
     */
    public final synchronized void dispatchEnterBackground() {
        CycloneLog.DEFAULT.info("WnsApiManager", "[dispatchApplicationEnterBackground]");
        mAppBackground = true;
        if (wnsClient == null) {
            return;
        }
        wnsClient.cP(true);
    }

    /**
     * Without a client the failure goes to the callback, and any exception it throws is logged.
     * With a client, an exception from the call is logged and reported to the callback.
     */
    public static void registerPushToken(final int type, final String token, FailCallback callback) {
        CycloneLog.DEFAULT.info("WnsApiManager", "[registerPushToken]type=%d,token=%s", type, token);
        if (wnsClient == null) {
            try {
                callback.onError(-1, -1, "wns is null.");
            } catch (Exception e) {
                CycloneLog.DEFAULT.error("WnsApiManager", "[registerPushToken] ", e);
            }
            return;
        }
        try {
            wnsClient.q(type, token);
        } catch (Exception e) {
            CycloneLog.DEFAULT.error("WnsApiManager", "[registerPushToken] ", e);
            try {
                callback.onError(-1, -1, String.valueOf(e));
            } catch (Exception e1) {
                CycloneLog.DEFAULT.error("WnsApiManager", "[registerPushToken] ", e1);
            }
        }
    }

    /**
     * Copies each push item field by field into a client item while holding the list's lock, then
     * hands the whole list to the client, even when it is empty.
     */
    private void syncPendingEntries() {
        ArrayList<com.tencent.wns.data.g_2> list = new ArrayList<>();
        synchronized (pendingEntries) {
            for (WnsPushItem pushItem : pendingEntries) {
                com.tencent.wns.data.g_2 serviceItem = new com.tencent.wns.data.g_2();
                serviceItem.eJw = pushItem.id;
                serviceItem.eJv = pushItem.serviceType;
                serviceItem.eJB = pushItem.payload;
                serviceItem.eJy = pushItem.bizType;
                serviceItem.eJx = pushItem.value;
                serviceItem.eJA = pushItem.extra;
                serviceItem.eJz = pushItem.tag;
                list.add(serviceItem);
            }
        }
        // Called outside the lock, so the client call does not hold pendingEntries.
        wnsClient.i(list);
    }

    /**
     * Callback for registerPushToken, which always passes -1 for both codes, with either a fixed
     * message or the exception text.
     */
    public interface FailCallback {
        void onError(int ret, int errCode, String errMsg);
    }
}
