/*
 * Keeps one process-wide map of common request parameters and hands callers merged copies of it.
 * The first getCommonParams call fills in device, app and network values and registers network and
 * ROM listeners, which later rewrite "nettype" and "rom" in the same map. pack layers the caller's
 * entries on a copy, so per-request overrides never touch the shared map. Every read and write of
 * the map locks on it, and copies list keys in the order they were first added.
 */
package com.tencent.qqmusicplayerprocess.network.device;

import android.os.Build;
import android.text.TextUtils;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.deviceinfo.PhonePropertiesUtil;
import com.tencent.qqmusic.module.common.deviceinfo.RomInfoManager;
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.module.common.network.NetworkStatusManager;
import com.tencent.qqmusic.module.common.transcode.Base64;
import com.tencent.qqmusic.module.common.xml.XmlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommonParamPacker {

    /**
     * Values are never empty, because putNonNull runs only after putOrRemove has dropped empty
     * values.
     */
    private final Map<String, String> params;

    /**
     * Cleared by getCommonParams before the cold collection, so later calls skip that collection
     * while it stays false.
     */
    public volatile boolean coldParamsPending = true;

    /**
     * This and secondaryPending stay true until the matching paramListener readiness check returns
     * true during a getCommonParams call, and this code only ever turns them false.
     */
    public volatile boolean primaryPending = true;

    public volatile boolean secondaryPending = true;

    /**
     * Used by Holder; the byte is ignored and construction goes to the private constructor.
     */
    CommonParamPacker(byte b) {
        this();
    }

    // Lazily created singleton holder.
    public static final class Holder {
        public static final CommonParamPacker INSTANCE = new CommonParamPacker((byte) 0);
    }

    /**
     * The JVM initializes Holder, and so builds the instance, on the first access, such as this
     * call.
     */
    public static CommonParamPacker getInstance() {
        return Holder.INSTANCE;
    }

    private CommonParamPacker() {
        this.params = new LinkedHashMap();
    }

    /**
     * The copy is made under the map lock, so callers can use it while listeners keep writing the
     * shared map.
     */
    private Map<String, String> copyParams() {
        Map<String, String> copy;
        synchronized (this.params) {
            copy = new LinkedHashMap<>(this.params);
        }
        return copy;
    }

    /**
     * Returns the common params merged with the given ones; a given key with an empty value
     * is removed from the result.
     */
    public final Map<String, String> pack(Map<String, String> map) {
        // Works on a fresh copy, so removals and overrides here affect only this result.
        Map result = getCommonParams();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry entry : map.entrySet()) {
                // An empty or null value deletes the key: common {a="1", b="2"} with map {a="",
                // c="3"} gives {b="2", c="3"}.
                if (TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    result.remove(entry.getKey());
                } else {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    /**
     * Takes this object's lock and then the map lock, while listener callbacks take only the map
     * lock.
     */
    private synchronized Map<String, String> getCommonParams() {
        synchronized (this.params) {
            // Device and app params are collected once, on the first call.
            if (this.coldParamsPending) {
                // Cleared before collection starts, so if a step below throws, later calls do not
                // retry it.
                this.coldParamsPending = false;
                CycloneLog.DEFAULT.i("CommonParamPacker", "[putColdParams]");
                String uuid = TelephonyHelper.getUUID();
                putOrRemove("OpenUDID", uuid);
                putOrRemove("udid", uuid);
                putIntParam("ct", Cyclone.env.ct);
                putIntParam("cv", Cyclone.env.versionCode);
                putIntParam("v", Cyclone.env.versionCode);
                putOrRemove("chid", Cyclone.env.channelId);
                putOrRemove("os_ver", Build.VERSION.RELEASE);
                putOrRemove("aid", PhonePropertiesUtil.getAndroidId());
                putOrRemove("mcc", TelephonyHelper.getDeviceMCC());
                putOrRemove("mnc", TelephonyHelper.getDeviceMNC());
                putOrRemove("did", Base64.encodeToBase64String(TelephonyHelper.getIMEI()));
                putOrRemove("phonetype", XmlUtil.encode(Build.MODEL));
                Cyclone.controller.paramListener.onColdParamsPut();
                // Sets nettype now, and the observer registered next refreshes it on disconnect,
                // Wi-Fi and mobile events.
                refreshNetType();
                NetworkStatusManager.observer().register(new NetworkChangeInterface() {
                    @Override
                    public final void onDisconnect() {
                        CommonParamPacker.this.refreshNetType();
                    }

                    @Override
                    public final void onConnectWiFi() {
                        CommonParamPacker.this.refreshNetType();
                    }

                    @Override
                    public final void onConnectMobile() {
                        CommonParamPacker.this.refreshNetType();
                    }
                });
                long wid = Cyclone.adapter.widProvider.getWid();
                // A zero wid removes the key, unlike putIntParam, where 0 becomes "0" and is
                // stored.
                putOrRemove("wid", wid == 0 ? null : String.valueOf(wid));
                // Written with notify true, so onParamChanged fires now and again on each ROM
                // update.
                putParam("rom", RomInfoManager.tryGet(), true);
                RomInfoManager.event.register(new RomInfoManager.RomInfoCallback() {
                    @Override
                    public final void onUpdate() {
                        CommonParamPacker.this.putParam("rom", RomInfoManager.tryGet(), true);
                    }
                });
            }
            if (this.primaryPending) {
                this.primaryPending = !Cyclone.controller.paramListener.isPrimaryReady();
            }
            if (this.secondaryPending) {
                this.secondaryPending = !Cyclone.controller.paramListener.isSecondaryReady();
            }
            // Runs on every request, after cold setup and before the copy is taken.
            Cyclone.controller.paramListener.onParamsRequested();
            return copyParams();
        }
    }

    void refreshNetType() {
        putIntParam("nettype", NetworkStatusManager.observer().getNetWorkType());
    }

    public final void putParam(String key, String value) {
        putParam(key, value, true);
    }

    /**
     * Returns whether the key was stored; a null or empty value removes any existing entry
     * instead.
     */
    private boolean putOrRemove(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            removeParam(key);
            return false;
        }
        putNonNull(key, value);
        return true;
    }

    /**
     * String.valueOf never yields an empty string, so int params are always stored, e.g. -1 as
     * "-1".
     */
    private boolean putIntParam(String key, int value) {
        return putOrRemove(key, String.valueOf(value));
    }

    /**
     * The listener is told even when an empty value caused a removal.
     */
    public final void putParam(String key, String value, boolean notify) {
        putOrRemove(key, value);
        if (notify) {
            Cyclone.controller.paramListener.onParamChanged(key, value);
        }
    }

    /**
     * Logs "put" for a new key and "update" only when the value differs; an equal value is silent.
     */
    private void putNonNull(String key, String value) {
        synchronized (this.params) {
            String previous = this.params.put(key, value);
            if (previous == null) {
                CycloneLog.DEFAULT.i("CommonParamPacker", "[putNonNull] put " + key + " " + value);
            } else if (!previous.equals(value)) {
                CycloneLog.DEFAULT.i("CommonParamPacker", "[putNonNull] update " + key + " " + value);
            }
        }
    }

    /**
     * Returns the removed value, or null when the key was absent.
     */
    public final String removeParam(String key) {
        synchronized (this.params) {
            if (this.params.containsKey(key)) {
                CycloneLog.DEFAULT.i("CommonParamPacker", "[removeParam] remove " + key);
                return this.params.remove(key);
            }
            return null;
        }
    }
}
