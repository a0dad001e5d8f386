/*
 * Static entry points that native code calls back into, linking it to the Java side of the
 * service. Results from native code are packed into Bundles and sent to the IRemoteCallback held
 * by an instance. Events are relayed to WnsBinder.Instance, device and network queries are
 * answered with short string codes, and per-uid login tickets are kept in AuthManager's
 * authClients map. Timers are scheduled so that, when they fire, the timer's name is passed to a
 * native function address. Two static fields are shared by every caller: the wake lock, and a hook
 * that can replace encoded up and down packets.
 */
package com.tencent.wns.service;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.milevio.core.cache.CacheManager;
import com.milevio.core.DeviceRecorder;
import com.tencent.base.AppContext;
import com.tencent.base.os.clock.AlarmClock;
import com.tencent.base.os.clock.AlarmClockManager;
import com.tencent.base.os.clock.ClockCallback;
import com.tencent.base.os.clock.ClockEntry;
import com.tencent.base.os.clock.JobClock;
import com.tencent.base.os.clock.JobClockManager;
import com.tencent.base.os.net.NetworkState;
import com.tencent.base.os.net.NetworkType;
import com.tencent.base.os.net.NetworkUtil;
import com.tencent.base.os.net.WifiUtil;
import com.tencent.country.state.StateFlags;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.ConfigPayload;
import com.tencent.wns.data.LoginInfo;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.ipc.BundleArgs;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.log.Logger;
import com.tencent.wns.log.WnsLogger;
import com.tencent.wns.transfer.packet.DownPacket;
import com.tencent.wns.transfer.packet.UpPacket;
import com.tencent.wns.util.DeviceInfos;
import com.tencent.wns.util.WupUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WnsNativeCallback {
    public static final String TAG = "WnsNativeCallback";
    /**
     * Non-null only between acquireWakeLock(true) and acquireWakeLock(false); null means no lock
     * is held.
     */
    private static PowerManager.WakeLock sWakeLock = null;
    /**
     * Set by setCapMockCallback and read by onUpImpl and onDownImpl; while it is null those
     * methods return null.
     */
    private static WnsWireShakeCallback sWireShakeCallback = null;
    /**
     * Stays null when the no-argument constructor is used, and onRemoteCallback then drops every
     * result.
     */
    private IRemoteCallback mCallback;

    WnsNativeCallback(IRemoteCallback callback) {
        this.mCallback = callback;
    }

    WnsNativeCallback() {
    }

    /**
     * A RemoteException from a client that has gone away is logged and swallowed, so it never
     * reaches the native caller.
     */
    private void onRemoteCallback(Bundle result) {
        try {
            if (this.mCallback != null) {
                this.mCallback.onRemoteCallback(result);
            }
        } catch (RemoteException e) {
            WnsLogger.e(TAG, "onRemoteCallback exception: " + e);
        }
    }

    /**
     * The error message is set only when bizResultCode is negative, and the biz buffer only
     * otherwise. Account info, the A2 ticket and the auth client record are added only when
     * resultCode is 0. For example, resultCode 0 with bizResultCode -2 gives a bundle with both an
     * error message and account info.
     */
    public static void onAuthCallback(WnsNativeCallback callback, int resultCode, int bizResultCode, String errorMessage,
                                      byte[] bizBuffer, String uid, String openId, String nickname, int loginType,
                                      int isFirstLogin, int gender, String country, String province, String city,
                                      String logo, int existTempUser, byte[] wtLoginUid, byte[] wtLoginUid2Openid,
                                      byte[] wtLoginA2) {
        BundleArgs.LoginResult result = new BundleArgs.LoginResult();
        result.setResultCode(resultCode);
        result.setBizResultCode(bizResultCode);
        result.setExtra(new UserInfoObj());
        if (bizResultCode < 0) {
            result.setErrorMessage(errorMessage);
        } else {
            result.setBizBuffer(bizBuffer);
        }
        if (resultCode == 0) {
            AccountInfo info = new AccountInfo();
            info.accountId = openId;
            info.userId = new UserId(uid, 0L);
            info.country = country;
            info.province = province;
            info.city = city;
            info.nickName = nickname;
            info.gender = gender;
            info.isTempUser = existTempUser != 0;
            info.logo = logo;
            info.loginType = loginType;
            info.openId = openId;
            info.isNewUser = isFirstLogin != 0;
            result.setAccountInfo(info);
            // The instance returned here is discarded; buildA2Ticket is static and builds the
            // ticket from the raw A2 bytes.
            AuthManager.getInstance();
            result.setTicket(AuthManager.buildA2Ticket(wtLoginA2));
            AuthManager manager = AuthManager.getInstance();
            if (!TextUtils.isEmpty(uid)) {
                // remember the login type and open id of this uid
                synchronized (manager.authClients) {
                    // The map's own monitor serialises this with setUserLoginInfo and
                    // delUserLoginInfo. An existing client keeps its ticketMap; only its openId
                    // and loginType are overwritten.
                    AuthManager.AuthClient client = manager.authClients.get(uid);
                    if (client == null) {
                        AuthManager.AuthClient newClient = new AuthManager.AuthClient();
                        newClient.uid = uid;
                        newClient.openId = openId;
                        newClient.loginType = loginType;
                        manager.authClients.put(uid, newClient);
                    } else {
                        client.openId = openId;
                        client.loginType = loginType;
                    }
                    // Saving while the lock is still held means the stored copy matches the map as
                    // it was changed.
                    manager.saveAuthClients();
                }
            }
            // This runs even when uid is empty and no auth client was recorded.
            WnsBinder.Instance.addAuthRecord(openId, loginType);
        }
        if (callback != null) {
            callback.onRemoteCallback(result.toBundle());
        }
        // This runs after the remote callback, whatever resultCode is, and even when callback is
        // null.
        if (loginType == 7) {
            WnsBinder.Instance.onWidLoginFinished(resultCode, bizResultCode, uid, loginType);
        }
    }

    public static void onRegisterCallback(int smartMode, int result, String msg) {
        WnsBinder.Instance.onPushRegister(smartMode, result, msg);
    }

    /**
     * The fields are mapped positionally: clientMode becomes the wns code, appId the biz code and
     * realUid the biz description.
     */
    public static void onBindUidCallback(WnsNativeCallback callback, boolean mode, int clientMode, int appId,
                                         String realUid) {
        if (callback != null) {
            BundleArgs.BizResult result = new BundleArgs.BizResult();
            result.setWnsCode(clientMode);
            result.setBizCode(appId);
            result.setBizDesc(realUid);
            callback.onRemoteCallback(result.toBundle());
        }
    }

    public static void onWebTokenUpdated(String clientMode) {
        WnsLogger.i(TAG, "web token update");
        WnsBinder.Instance.onWebTokenUpdated(clientMode);
    }

    /**
     * callback is used without a null check, so callers must pass a non-null one.
     */
    public static void onTransferCallback(WnsNativeCallback callback, int resultCode, int bizResultCode,
                                          String errorMessage, byte[] bizBuffer, boolean useTlv, boolean cacheReady) {
        BundleArgs.TransferResult result = new BundleArgs.TransferResult();
        result.setWnsCode(resultCode);
        result.setBizCode(bizResultCode);
        result.setBizMsg(errorMessage);
        result.setBizBuffer(bizBuffer);
        // hasNext comes from the cacheReady argument, while appCode 1 depends only on the global
        // StateFlags.cacheReady; the two are not linked.
        result.setHasNext(cacheReady);
        result.setTlv(useTlv);
        if (StateFlags.cacheReady) {
            result.setAppCode(1);
        }
        callback.onRemoteCallback(result.toBundle());
    }

    public static void onPushCallback(String cmd, byte[] data) {
        WnsBinder.Instance.onPushData(cmd, data);
    }

    /**
     * Answers feature queries from native code by key and returns "" for any key it does not know.
     * For example, "platform" returns "2" and "networkstatus" returns a code from
     * networkStatusToNative.
     */
    public static String getSingleFeatureByKey(String key) {
        switch (key) {
            case "uuid":
                return UUID.randomUUID().toString();
            case "deviceid":
                return DeviceInfos.getID();
            case "deviceinfo":
                return DeviceInfos.getInstance().getDeviceInfo(false);
            case "wifibssid": {
                // When no BSSID is available, the Wi-Fi APN name is used instead; if both are
                // missing the result is "" rather than null.
                String bssid = WifiUtil.getBSSID();
                if (bssid == null) {
                    bssid = getWifiSSIDFromNetDash();
                }
                return bssid != null ? bssid : "";
            }
            case "platform":
                return "2";
            case "runmode":
                return getRunMode();
            case "apn":
                return getApn();
            case "networkstatus":
                return getNetworkStatus();
            case "cachepath":
                return AppContext.getApplicationContext().getCacheDir().getAbsolutePath();
            case "documentpath":
                // "documentpath" is the parent directory of the cache dir, not the cache dir
                // itself.
                return AppContext.getApplicationContext().getCacheDir().getParent();
            case "homepath": {
                String homePath = Logger.getHomePath();
                // When Logger has no home path, this gives the same directory as "documentpath".
                return TextUtils.isEmpty(homePath) ? AppContext.getApplicationContext().getCacheDir().getParent() :
                        homePath;
            }
            default:
                return "";
        }
    }

    /**
     * Returns "0" when disconnected, "4" on Wi-Fi and "1" to "3" for the known mobile carriers.
     * Wi-Fi is checked first, so a Wi-Fi connection never yields a carrier code.
     */
    private static String getApn() {
        NetworkState state = NetworkUtil.getNetworkState();
        if (state == null || !state.connected) {
            return "0";
        }

        if (NetworkUtil.isWifi()) {
            return "4";
        } else {
            switch (NetworkUtil.getProvider()) {
                case CHINA_MOBILE:
                    return "1";
                case CHINA_UNICOM:
                    return "2";
                case CHINA_TELECOM:
                    return "3";
                default:
                    return "0";
            }
        }
    }

    /**
     * Returns null when not on Wi-Fi or when the name is empty, and strips surrounding quotes
     * otherwise. For example, "\"home\"" becomes home. Because of the length > 2 check, a bare
     * pair of quotes is returned unchanged.
     */
    private static String getWifiSSIDFromNetDash() {
        if (!NetworkUtil.isWifi()) {
            return null;
        }

        String apnName = NetworkUtil.getApnName();
        if (apnName == null || "".equals(apnName))
            return null;
        else if (apnName.length() > 2 && apnName.startsWith("\"") && apnName.endsWith("\""))
            return apnName.substring(1, apnName.length() - 1);
        else
            return apnName;
    }

    public static String getNetworkStatus() {
        // The state is refreshed first, so the code reflects the current connection rather than a
        // cached one.
        NetworkUtil.refresh();
        return networkStatusToNative(NetworkUtil.getNetworkState());
    }

    /**
     * "1" means no connection (null, disconnected or NONE); "2", "3" and "4" are the mobile
     * generations, "5" is Wi-Fi and "0" is any other type. For example, a connected MOBILE_4G
     * state gives "4".
     */
    public static String networkStatusToNative(NetworkState s) {
        if (s == null || !s.connected)
            return "1";

        NetworkType type = s.type;

        switch (type) {
            case MOBILE_2G:
                return "2";
            case MOBILE_3G:
                return "3";
            case MOBILE_4G:
                return "4";
            case WIFI:
                return "5";
            case NONE:
                return "1";
            default:
                return "0";
        }
    }

    public static String getRunMode() {
        return runModeToNative(WnsGlobal.getRuntimeState());
    }

    /**
     * Maps Foreground to "1", Background to "2", PowerSaving to "3" and anything else to "0". s
     * must be non-null, since switching on a null enum throws NullPointerException.
     */
    public static String runModeToNative(WnsGlobal.RuntimeState s) {
        switch (s) {
            case Foreground:
                return "1";
            case Background:
                return "2";
            case PowerSaving:
                return "3";
            default:
                return "0";
        }
    }

    /**
     * Null or empty data, or a payload without values, is ignored. Otherwise the values are merged
     * into ConfigManager, the whole configMap is written to the private file when needSave reports
     * a change, and listeners are notified. All of this happens under the manager's monitor.
     */
    public static void onConfigUpdate(byte[] data) {
        if (data != null && data.length != 0) {
            ConfigPayload arg = WupUtil.decode(ConfigPayload.class, data);
            if (arg != null && arg.values != null) {
                ConfigManager manager = ConfigManager.getInstance();
                Map values = arg.values;
                synchronized (manager) {
                    if (values != null && !values.isEmpty()) {
                        manager.mergeConfig(values);
                        String fileName = manager.configFileName;
                        if (values != null) {
                            // persist the merged config to the app's private files
                            synchronized (manager) {
                                // The inner synchronized block re-enters the monitor already held
                                // by this thread, so it adds no wait.
                                ObjectOutputStream stream = null;
                                try {
                                    // needSave compares the merged configMap with the incoming
                                    // values. With mode 0 (private), openFileOutput replaces any
                                    // earlier file content.
                                    if (manager.needSave(manager.configMap, values) && manager.context != null) {
                                        FileOutputStream fileStream = manager.context.openFileOutput(fileName, 0);
                                        stream = new ObjectOutputStream(new BufferedOutputStream(fileStream));
                                        stream.writeObject(manager.configMap);
                                    }
                                } catch (Exception e) {
                                    WnsLogger.e("ConfigManager", "saveConfig fail", e);
                                } finally {
                                    if (stream != null) {
                                        try {
                                            stream.close();
                                        } catch (IOException e) {
                                            WnsLogger.e("ConfigManager", "saveConfig fail", e);
                                        }
                                    }
                                }
                            }
                        }
                        // Listeners receive the merged map whether or not it was saved.
                        manager.notifyConfigUpdate(manager.configMap);
                    }
                }
            }
        }
    }

    public static void onStatusChanged(int status, int subStatus) {
        WnsBinder.Instance.onWnsStatusChanged(status, subStatus);
    }

    /**
     * Decodes the requested entries from data and asks AuthManager for the matching ticket map.
     * The result is encoded back as LoginInfo, or null when no map is found. data must decode to a
     * non-null LoginInfo, because tlvs is used without a check.
     */
    public static byte[] getUserLoginInfo(String uid, int type, byte[] data) {
        LoginInfo tlvs = WupUtil.decode(LoginInfo.class, data);
        Map value = AuthManager.getInstance().getTicketMap(uid, type, tlvs.values);
        return value == null ? null : WupUtil.encode(new LoginInfo(value));
    }

    public static byte[] getUserLoginInfo(String uid, int type, int id) {
        // The lookup uses only uid and id, with an empty array as the default value.
        return AuthManager.getInstance().getBytesValue(uid, id, new byte[0]);
    }

    /**
     * Merges the decoded entries into the uid's ticket map and creates the client with this type
     * if none exists. A client whose loginType is set (not -1) and differs from type is left
     * unchanged and nothing is saved. For example, a stored type 2 and an incoming type 3 are
     * ignored, while a stored -1 is merged and keeps -1. An empty map or empty uid does nothing.
     */
    public static void setUserLoginInfo(String uid, int type, byte[] data) {
        LoginInfo tlvs = WupUtil.decode(LoginInfo.class, data);
        AuthManager manager = AuthManager.getInstance();
        Map values = tlvs.values;
        if (!values.isEmpty() && !TextUtils.isEmpty(uid)) {
            synchronized (manager.authClients) {
                AuthManager.AuthClient client = manager.authClients.get(uid);
                if (client == null) {
                    client = new AuthManager.AuthClient();
                    client.uid = uid;
                    client.loginType = type;
                    manager.authClients.put(uid, client);
                } else if (client.loginType != -1 && client.loginType != type) {
                    return;
                }
                // Incoming keys overwrite entries with the same key; other existing tickets are
                // kept.
                for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                    Log.e("AuthMgr", "set info " + entry.getKey());
                    ((HashMap) client.ticketMap).put(entry.getKey(), entry.getValue());
                }
                manager.saveAuthClients();
            }
        }
    }

    /**
     * The whole client for uid is removed whatever its type, and the file is rewritten only when
     * something was actually removed.
     */
    public static void delUserLoginInfo(String uid, int type) {
        AuthManager manager = AuthManager.getInstance();
        if (!TextUtils.isEmpty(uid)) {
            synchronized (manager.authClients) {
                if (manager.authClients.remove(uid) != null) {
                    manager.saveAuthClients();
                }
            }
        }
    }

    public static void onLogout(int result) {
        WnsBinder.Instance.notifyLogoutResult(result);
    }

    public static void setTimer(final String id, long timeOut, final long functionAddr) {
        setAlarmTimer(id, timeOut, functionAddr);
    }

    /**
     * Adds a JobClock when none has this id; otherwise only the interval is changed. Calls with
     * invalid parameters are only logged.
     */
    private static void setJobTimer(final String id, long timeOut, final long functionAddr) {
        if (!TextUtils.isEmpty(id) && timeOut > 0 && functionAddr != 0) {
            ClockEntry node = JobClockManager.find(id);
            if (node == null) {
                JobClockManager.add(new JobClock(id, timeOut, new ClockCallback() {
                    @Override
                    public boolean onClockArrived(ClockEntry node) {
                        JobClock clock = (JobClock) node;
                        // When the clock fires, its name is passed to the native function at
                        // functionAddr.
                        WnsNative.nativeCallNativeStrFunc(functionAddr, clock.mName);
                        return false;
                    }
                }));
            } else {
                if (node.interval != timeOut) {
                    node.interval = timeOut;
                }

            }
        } else {
            Logger.log(16, "WnsNativeCallback", "setTimer invalid param", null);
        }
    }

    /**
     * Requires a non-empty id, a positive timeout and a non-zero function address. For an existing
     * clock, the interval is updated and the clock is passed to add again, so repeated calls with
     * one id reuse one AlarmClock.
     */
    private static void setAlarmTimer(final String id, long timeOut, final long functionAddr) {
        if (!TextUtils.isEmpty(id) && timeOut > 0 && functionAddr != 0) {
            AlarmClock clock = AlarmClockManager.find(id);
            if (clock == null) {
                clock = new AlarmClock(id, timeOut, new com.tencent.base.os.clock.ClockCallback() {
                    @Override
                    public boolean onClockArrived(ClockEntry node) {
                        AlarmClock clock = (AlarmClock) node;
                        // When the alarm fires, its name is passed back to the native function
                        // captured at scheduling time.
                        WnsNative.nativeCallNativeStrFunc(functionAddr, clock.alarmName);
                        return false;
                    }
                });
                AlarmClockManager.add(clock);
            } else {
                if (clock.interval != timeOut) {
                    clock.interval = timeOut;
                }

                AlarmClockManager.add(clock);
            }
        } else {
            Logger.log(16, "WnsNativeCallback", "setTimer invalid param", null);
        }
    }

    /**
     * Removes the alarm timer with this id; an unknown id does nothing.
     */
    public static void KillTimer(String val) {
        KillAlarmTimer(val);
    }

    private static void KillJobTimer(String id) {
        JobClock clock = JobClockManager.find(id);
        if (clock != null) {
            JobClockManager.remove(clock);
        }

    }

    private static void KillAlarmTimer(String id) {
        AlarmClock clock = AlarmClockManager.find(id);
        if (clock != null) {
            AlarmClockManager.remove(clock);
        }

    }

    /**
     * The udid is written as decimal text, so 42 is stored as "42". The two getInstance calls are
     * made only for their side effects.
     */
    public static void setUDID(long udid) {
        DeviceRecorder.getInstance();
        String sudid = Long.toString(udid);
        CacheManager.Holder.getInstance();
        CacheManager.writeCache("/statistic/udid.txt", sudid);
    }

    /**
     * true acquires a lock only when none is held and a context exists; false releases and clears
     * it. Calls do not nest: one release undoes any number of acquires. Any exception is logged
     * and not rethrown.
     */
    public static void acquireWakeLock(boolean val) {
        try {
            if (!val) {
                if (sWakeLock != null) {
                    WnsLogger.w(TAG, "Wakelock release :)");
                    sWakeLock.release();
                    sWakeLock = null;
                }
            } else {
                Context ctx = AppContext.getApplicationContext();
                if (ctx != null && sWakeLock == null) {
                    WnsLogger.w(TAG, "Wakelock ACQUIRED :)");
                    PowerManager pmg = (PowerManager) ctx.getApplicationContext().getSystemService("power");
                    sWakeLock = pmg.newWakeLock(1, "wnsservice:wakelock");
                    sWakeLock.acquire();
                }
            }
        } catch (Exception e) {
            WnsLogger.e(TAG, "acquireWakeLock exception", e);
        }

    }

    /**
     * Returns the textual address of the first resolved address, or null when resolution fails,
     * for example for an unknown host.
     */
    public static String getDomainIp(String domain) {
        try {
            InetAddress addr = InetAddress.getByName(domain);
            return addr.getHostAddress();
        } catch (Exception e) {
            WnsLogger.e(TAG, "getDomainIp exception:", e);
            return null;
        }
    }

    private static String deepCopyString(String string) {
        // new String creates a distinct String object with the same characters; null stays null.
        return string == null ? null : new String(string);
    }

    /**
     * Each argument is copied before being handed to WnsBinder, so the strings passed on are new
     * objects.
     */
    public static void onNativePostNotification(String bussID, String busssName, String busssDesc, String techLinkUrl,
                                                String eventID, String eventName, String eventVersion) {
        bussID = deepCopyString(bussID);
        busssName = deepCopyString(busssName);
        busssDesc = deepCopyString(busssDesc);
        techLinkUrl = deepCopyString(techLinkUrl);
        eventID = deepCopyString(eventID);
        eventName = deepCopyString(eventName);
        eventVersion = deepCopyString(eventVersion);
        WnsBinder.Instance.onNativePostNotification(bussID, busssName, busssDesc, techLinkUrl, eventID, eventName,
                eventVersion);
    }

    /**
     * Each optional field is set only when it is non-null. callback is used without a check and
     * must be non-null.
     */
    public static void onGetCodeCallback(WnsNativeCallback callback, int resultCode, int bizResultCode, String openId,
                                         String verifyId, String errorMessage) {
        BundleArgs.AuthResult result = new BundleArgs.AuthResult();
        result.setResultCode(resultCode);
        result.setBizCode(bizResultCode);
        if (openId != null) {
            result.setOpenId(openId);
        }

        if (verifyId != null) {
            result.setVerifyId(verifyId);
        }

        if (errorMessage != null) {
            result.setErrMsg(errorMessage);
        }

        callback.onRemoteCallback(result.toBundle());
    }

    /**
     * The hook is static, so it affects packets from every caller; passing null turns it off.
     */
    public static void setCapMockCallback(WnsWireShakeCallback callback) {
        sWireShakeCallback = callback;
    }

    public static byte[] onUpImpl(UpPacket up) {
        Log.i("WnsNativeCallback", "dev up, cmd:" + up.cmd + ", seq:" + up.seq);
        // Reading the field into a local keeps the null check and the call on the same object,
        // even if setCapMockCallback runs concurrently.
        WnsWireShakeCallback wireShakeCallback = sWireShakeCallback;
        if (wireShakeCallback != null) {
            UpPacket back = wireShakeCallback.onUpStream(up);
            if (back != null) {
                // A replacement packet from the hook is encoded and returned; null means the hook
                // gave no replacement.
                return WupUtil.encode(back);
            }
        }

        return null;
    }

    public static byte[] onDownImpl(DownPacket down) {
        Log.i("WnsNativeCallback", "dev down, cmd:" + down.cmd + ", seq:" + down.seq);
        WnsWireShakeCallback wireShakeCallback = sWireShakeCallback;
        if (wireShakeCallback != null) {
            DownPacket back = wireShakeCallback.onDownStream(down);
            if (back != null) {
                return WupUtil.encode(back);
            }
        }

        return null;
    }

    /**
     * Returns null for null or empty data, or when decoding fails; otherwise returns whatever
     * onUpImpl returns.
     */
    public static byte[] onUp(byte[] data) {
        if (data != null && data.length != 0) {
            UpPacket up = WupUtil.decode(UpPacket.class, data);
            return up == null ? null : onUpImpl(up);
        } else {
            return null;
        }
    }

    /**
     * Follows the same rules as onUp, but for down packets.
     */
    public static byte[] onDown(byte[] data) {
        if (data != null && data.length != 0) {
            DownPacket down = WupUtil.decode(DownPacket.class, data);
            return down == null ? null : onDownImpl(down);
        } else {
            return null;
        }
    }

    /**
     * Lets a caller inspect each decoded packet and return a replacement, or null to leave it
     * unchanged.
     */
    public interface WnsWireShakeCallback {
        UpPacket onUpStream(UpPacket up);

        DownPacket onDownStream(DownPacket down);
    }
}
