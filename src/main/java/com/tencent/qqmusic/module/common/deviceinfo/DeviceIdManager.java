/*
 * Provides one device identifier per process and blocks callers until both the system IMEI and a
 * custom IMEI have been reported. Each value lives in an SPStringProxy backed by the same
 * IPC-shared preferences file, and two boolean flags in that file record that updateSystemImei and
 * setCustomImei have each run. Every update sets its flag under generateLock and releases
 * returnLock once both flags are true; fetch waits on that latch and then resolves the final
 * value. Because the flags are persisted, a later process start finds them already set, and the
 * constructor's background task releases the latch without further calls.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.cache.SPStringProxy;
import com.tencent.qqmusic.module.common.sp.SimpleSp;
import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;

import java.util.concurrent.CountDownLatch;

/**
 * 手机唯一标识获取
 * SP: 记录系统imei值(SP_KEY_SYSTEM_IMEI)， 记录自定义imei值(SP_KEY_CUSTOM_IMEI)，记录最终使用imei值(SP_KEY_FINAL_IMEI)
 * 返回逻辑: 等到系统imei与自定义imei都已更新(SP_KEY_IS_SYSTEM_IMEI_UPDATE && SP_KEY_IS_CUSTOM_IMEI_UPDATE)后再返回
 */
@SuppressWarnings("unchecked")
public class DeviceIdManager {
    private static final String TAG = "DeviceIdManager";

    private static final String SP_NAME = "DeviceIdManagerSP";

    private static final String SP_KEY_SYSTEM_IMEI = "SP_KEY_SYSTEM_IMEI";
    private static final String SP_KEY_CUSTOM_IMEI = "SP_KEY_CUSTOM_IMEI";
    private static final String SP_KEY_FINAL_IMEI = "SP_KEY_FINAL_IMEI";
    private static final String SP_KEY_IS_SYSTEM_IMEI_UPDATE = "SP_KEY_IS_SYSTEM_IMEI_UPDATE";
    private static final String SP_KEY_IS_CUSTOM_IMEI_UPDATE = "SP_KEY_IS_CUSTOM_IMEI_UPDATE";

    /**
     * The same SP_NAME file backs the three proxies below, so the flags and the stored values live
     * together.
     */
    private final SimpleSp sp = SimpleSp.ipc(SP_NAME);

    /**
     * Counted down at most once; after that, every fetch call returns immediately.
     */
    private final CountDownLatch returnLock = new CountDownLatch(1);
    /**
     * Guards flag writes and checks, so an update and the readiness test cannot interleave between
     * two threads.
     */
    private final Object generateLock = new Object();

    private final SPStringProxy systemImei = new SPStringProxy(null, SP_NAME, SP_KEY_SYSTEM_IMEI) {
        @Override
        protected String generate() {
            return TelephonyHelper.getImei(null);
        }
    };

    /**
     * 自定义imei
     */
    private final SPStringProxy customImei = new SPStringProxy(null, SP_NAME, SP_KEY_CUSTOM_IMEI) {
        @Override
        protected String generate() {
            // 自定义imei默认为空, 由调用者进行设置
            return null;
        }
    };

    /**
     * Resolves the final id by priority: a non-empty system IMEI first, then a non-empty custom
     * IMEI, and otherwise the Android id. Only the first two are stored with set. Before both
     * flags are true it returns null.
     */
    private final SPStringProxy finalImei = new SPStringProxy(null, SP_NAME, SP_KEY_FINAL_IMEI) {
        @Override
        protected String generate() {
            if (!inited()) {
                CMLog.p.i(TAG, "[finalImei] not init yet, return null");
                return null;
            }
            String systemImeiValue = systemImei.get();

            // 获取优先级最高的作为最终imei
            String result = "";
            if (!TextUtils.isEmpty(systemImeiValue)) {
                result = systemImeiValue;
                set(result);
                CMLog.p.i(TAG, "[finalImei] by system:" + systemImeiValue);
                return result;
            }
            String customImeiValue = customImei.get();
            if (!TextUtils.isEmpty(customImeiValue)) {
                result = customImeiValue;
                set(result);
                CMLog.p.i(TAG, "[finalImei] by custom:" + customImeiValue);
            } else {
                result = getAndroidId();
                CMLog.p.i(TAG, "[finalImei] by androidId:" + result);
            }
            return result;
        }
    };

    /**
     * Runs the readiness check on the HIGH-priority pool so that flags persisted by an earlier run
     * release fetch callers without blocking construction.
     */
    private DeviceIdManager() {
        Global.cache().run(new Runnable() {
            @Override
            public void run() {
                if (inited()) {
                    returnLock.countDown();
                }
            }
        }, PriorityThreadPool.Priority.HIGH);
    }

    /**
     * The holder class defers creating the instance, and so its constructor work, until the first
     * call.
     */
    public static DeviceIdManager get() {
        return InstanceHolder.INSTANCE;
    }

    public String fetch() {
        try {
            CMLog.p.i(TAG, "[fetch] start");
            // Waits with no timeout, so fetch blocks until both setCustomImei and updateSystemImei
            // have been called in this run or an earlier one; an interrupt is logged and the
            // method continues.
            returnLock.await();
        } catch (Throwable e) {
            CMLog.p.e(TAG, "[fetch] ", e);
        }
        // nonNull presumably maps a null result to a non-null string for callers.
        return TextUtil.nonNull(finalImei.get());
    }

    /**
     * 懒加载, 到需要时才初始化
     */
    static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private InstanceHolder() {
        }
    }

    public String getCustomImei() {
        return TextUtil.nonNull(customImei.get());
    }

    public void setCustomImei(String imei) {
        CMLog.p.i(TAG, "[setCustomImei] " + imei);
        // The value is stored before the flag is set, so a fetch released by this call sees the
        // new custom value.
        customImei.set(imei);
        synchronized (generateLock) {
            sp.setBoolean(SP_KEY_IS_CUSTOM_IMEI_UPDATE, true);
            triggerInit();
        }
    }

    /**
     * 强制更新系统imei
     */
    public void updateSystemImei() {
        CMLog.p.i(TAG, "[updateSystemImei] trigger");
        // Regenerates the stored system IMEI from TelephonyHelper before marking it updated.
        systemImei.forceUpdate();
        synchronized (generateLock) {
            sp.setBoolean(SP_KEY_IS_SYSTEM_IMEI_UPDATE, true);
            triggerInit();
        }
    }

    public String getSystemImei() {
        return TextUtil.nonNull(systemImei.get());
    }

    private boolean inited() {
        synchronized (generateLock) {
            // Both flags default to false, so a fresh install stays uninitialised until both
            // update methods have run.
            return sp.getBoolean(SP_KEY_IS_SYSTEM_IMEI_UPDATE, false)
                    && sp.getBoolean(SP_KEY_IS_CUSTOM_IMEI_UPDATE, false);
        }
    }

    private void triggerInit() {
        if (inited()) {
            CMLog.p.i(TAG, "[triggerInit] ready to countDown");
            returnLock.countDown();
        }
    }

    public static String getAndroidId() {
        return Settings.System.getString(Global.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
