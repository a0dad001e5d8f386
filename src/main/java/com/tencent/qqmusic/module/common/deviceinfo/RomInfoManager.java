/*
 * Works out a text label for the device's vendor ROM from system properties and caches it for the
 * process. tryGet returns the cached label once it is valid. Until then, the first call schedules
 * one background lookup on Global.cache() and every call gets a placeholder instead. When the
 * lookup ends, it stores the label and notifies listeners through the sticky event. A listener
 * registered on event should call tryGet again inside onUpdate, because the callback carries no
 * value.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.event.StickyCallbackProxy;
import com.tencent.qqmusic.module.common.functions.Action1;

import java.util.concurrent.atomic.AtomicBoolean;

public class RomInfoManager {
    private static final String TAG = "RomInfoManager";
    private static final String UNKNOWN = "unknown";
    /**
     * Placeholder made of brand and manufacturer followed by the literal text "$UNKNOWN", for
     * example "Foo/Bar/$UNKNOWN". The $ here is not a format specifier.
     */
    private static final String UNKNOWN_ROM_INFO = String.format("%s/%s/$UNKNOWN", Build.BRAND, Build.MANUFACTURER);
    /**
     * Set by the first tryGet that misses the cache and never cleared, so at most one background
     * lookup runs per process.
     */
    private static final AtomicBoolean mGettingRomInfo = new AtomicBoolean(false);

    /**
     * Null until the background lookup finishes; after that it holds either a detected label or
     * the placeholder.
     */
    private static String osFingerPrint = null;

    public static final StickyCallbackProxy<RomInfoCallback> event = new StickyCallbackProxy<>();

    public static String tryGet() {
        // The placeholder also passes isRomCorrect, so after a failed detection tryGet keeps
        // returning the placeholder without retrying.
        if (isRomCorrect(osFingerPrint)) {
            return osFingerPrint;
        }

        // getAndSet lets only one caller schedule the lookup, even when several threads miss the
        // cache at the same moment.
        if (!mGettingRomInfo.getAndSet(true)) {
            Global.cache().run(new Runnable() {
                @Override
                public void run() {
                    osFingerPrint = getThirdRomFingerPrint();
                    // Stores the placeholder rather than an empty string, so later tryGet calls
                    // hit the cache instead of treating the result as missing.
                    if (TextUtils.isEmpty(osFingerPrint)) {
                        osFingerPrint = UNKNOWN_ROM_INFO;
                    }
                    CMLog.p.i(TAG, "[onRealRomInfoUpdate] " + osFingerPrint);
                    event.traverseNotify(new Action1<RomInfoCallback>() {
                        @Override
                        public void call(RomInfoCallback callback) {
                            callback.onUpdate();
                        }
                    });
                }
            });
        }

        // Returned while the lookup is pending, including to the caller that just started it.
        return UNKNOWN_ROM_INFO;
    }

    /**
     * Checks vendor-specific properties in a fixed order, and the first valid one decides the
     * label. If none matches, it builds a generic brand/fingerprint/rom-id string.
     */
    private static String getThirdRomFingerPrint() {
        //MIUI rom
        String miuiVersion = PhonePropertiesUtil.getSystemProperty("ro.miui.ui.version.name");
        if (isRomCorrect(miuiVersion)) {
            return "XiaoMi/MIUI/" + miuiVersion;
        }

        //EMUI rom
        String emuiVersion = PhonePropertiesUtil.getSystemProperty("ro.build.version.emui");
        if (isRomCorrect(emuiVersion)) {
            return "HuaWei/EMOTION/" + emuiVersion;
        }

        //VIBE rom
        if (isRomCorrect(PhonePropertiesUtil.getSystemProperty("ro.lenovo.series"))) {
            // The branch is chosen by one property, but the label uses a different property that
            // is not checked with isRomCorrect.
            return "Lenovo/VIBE/" + PhonePropertiesUtil.getSystemProperty("ro.build.version.incremental");
        }

        //NUBIA rom
        String nubiaRomName = PhonePropertiesUtil.getSystemProperty("ro.build.nubia.rom.name");
        if (isRomCorrect(nubiaRomName)) {
            return "Zte/NUBIA/" + nubiaRomName + "_" + PhonePropertiesUtil.getSystemProperty("ro.build.nubia.rom.code");
        }

        //FLYME rom
        if (isRomCorrect(PhonePropertiesUtil.getSystemProperty("ro.meizu.product.model"))) {
            return "Meizu/FLYME/" + PhonePropertiesUtil.getSystemProperty("ro.build.display.id");
        }

        //COLOROS rom
        String oppoRomVersion = PhonePropertiesUtil.getSystemProperty("ro.build.version.opporom");
        if (isRomCorrect(oppoRomVersion)) {
            return "Oppo/COLOROS/" + oppoRomVersion;
        }

        //FUNTOUCH rom
        String vivoDisplayId = PhonePropertiesUtil.getSystemProperty("ro.vivo.os.build.display.id");
        if (isRomCorrect(vivoDisplayId)) {
            return "vivo/FUNTOUCH/" + vivoDisplayId;
        }

        //HTC rom
        String htcRomVersion = PhonePropertiesUtil.getSystemProperty("ro.aa.romver");
        if (isRomCorrect(htcRomVersion)) {
            return "htc/" + htcRomVersion + "/" + PhonePropertiesUtil.getSystemProperty("ro.build.description");
        }

        //LEWA rom
        String lewaVersion = PhonePropertiesUtil.getSystemProperty("ro.lewa.version");
        if (isRomCorrect(lewaVersion)) {
            return "tcl/" + lewaVersion + "/" + PhonePropertiesUtil.getSystemProperty("ro.build.display.id");
        }

        //AMIGO rom
        String amigoVersion = PhonePropertiesUtil.getSystemProperty("ro.gn.gnromvernumber");
        if (isRomCorrect(amigoVersion)) {
            return "amigo/" + amigoVersion + "/" + PhonePropertiesUtil.getSystemProperty("ro.build.display.id");
        }

        //DIDO rom
        String didoVersion = PhonePropertiesUtil.getSystemProperty("ro.build.tyd.kbstyle_version");
        if (isRomCorrect(didoVersion)) {
            return "dido/" + didoVersion;
        }

        //android default
        return Build.BRAND + "/" + PhonePropertiesUtil.getSystemProperty("ro.build.fingerprint") + "/" + PhonePropertiesUtil.getSystemProperty("ro.build.rom.id");
    }

    /**
     * True only for a non-null, non-empty value that is not the literal string "fail".
     */
    public static boolean isRomCorrect(String brandRomInfo) {
        return !TextUtils.isEmpty(brandRomInfo) && !"fail".equals(brandRomInfo);
    }

    /**
     * Matching is case-sensitive, so the placeholder's "$UNKNOWN" is not caught by contains; it is
     * caught only by the equality test.
     */
    public static boolean isRomUnknown(String osRomInfo) {
        return TextUtils.isEmpty(osRomInfo) || osRomInfo.contains(UNKNOWN) || UNKNOWN_ROM_INFO.equals(osRomInfo);
    }

    public interface RomInfoCallback {
        void onUpdate();
    }
}
