/*
 * Builds statistic report entries preset with network and identity values and hands finished
 * entries to the native reporting layer. A caller gets the single instance and calls createReport
 * to get a pooled ReportEntry with the APN, a seconds timestamp and the version already set. The
 * caller adds its own fields by slot index and passes the entry to reportData. reportData reads
 * the slots back as strings, parses the numeric ones and forwards everything to WnsNative, and
 * flush asks the native side to push out what it has queued.
 */
package com.tencent.wns.access;

import com.tencent.base.codec.Base64Util;
import com.tencent.base.os.net.NetworkState;
import com.tencent.component.logger.AppLogger;
import com.tencent.wns.service.WnsNative;

public class AccessCollector {
    /**
     * Held already URL-encoded, the same form getValue returns; "2.0" passes through encoding
     * unchanged.
     */
    private static final String SDK_VERSION;
    /**
     * volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built object.
     */
    private static volatile AccessCollector instance;

    public interface UidProvider {
        String getUid();
    }

    /**
     * When null, createReport leaves the uid slots 4 and 21 unset and logs a warning, and
     * reportData skips its field check.
     */
    private UidProvider uidProvider;

    static {
        SDK_VERSION = ReportEntry.encodeValue("2.0");
    }

    public static AccessCollector getInstance() {
        if (instance == null) {
            synchronized (AccessCollector.class) {
                if (instance == null) {
                    instance = new AccessCollector();
                }
            }
        }
        return instance;
    }

    public final ReportEntry createReport() {
        ReportEntry result = ReportEntry.obtain();
        String apnName;
        // On Wi-Fi the APN slot holds the literal "wifi" instead of the carrier APN name.
        if (NetworkState.isWifi()) {
            apnName = "wifi";
        } else {
            apnName = NetworkState.getApnName();
        }
        result.set(1, apnName);
        // Milliseconds are truncated to whole seconds, e.g. 5500 ms becomes 5.
        result.set(3, Long.valueOf(System.currentTimeMillis() / 1000));
        // Defaults for slots 14 to 17, which callers overwrite with set when they have real
        // values.
        result.set(14, "0");
        result.set(15, "");
        result.set(16, Integer.valueOf(0));
        result.set(17, "");
        if (this.uidProvider != null) {
            result.set(21, this.uidProvider.getUid());
            result.set(4, this.uidProvider.getUid());
        } else {
            AppLogger.w("AccessCollector", "no information collector delegate set, no uid report");
        }
        result.set(9, SDK_VERSION);
        return result;
    }

    public final void reportData(ReportEntry param, boolean immediate) {
        if (param != null) {
            String strReq;

            if (this.uidProvider != null) {
                // Sanity check that the result code is numeric
                try {
                    param.getValue((int) 0);
                    Long.parseLong(param.getValue((int) 2));
                } catch (Exception e) {
                   // A failed check is only logged; the entry is still reported below.
                   AppLogger.e("AccessCollector", "exception while check auto report log");
                }
            }
            String omd =  param.getValue(0);
            strReq = param.getValue(2);
            // Each numeric slot follows the same pattern: an unset slot reads back as "" and keeps
            // 0, and text that does not parse also falls back to 0, e.g. a slot holding Long 350
            // reads "350" and yields 350.
            int eventCode2 = 0;
            if (!strReq.equals("")) {
                eventCode2 = Base64Util.parseIntOrDefault(strReq, (int) 0);
            }
            String strCost = param.getValue(4);
            long uin = 0;
            if (!strCost.equals("")) {
                uin = Base64Util.parseLongOrDefault(strCost, (long) 0);
            }
            strCost = param.getValue(5);
            int timeCost = 0;
            if (!strCost.equals("")) {
                timeCost = Base64Util.parseIntOrDefault(strCost,  0);
            }
            strCost = param.getValue(6);
            int reqSize = 0;
            if (!strCost.equals("")) {
                reqSize = Base64Util.parseIntOrDefault(strCost,  0);
            }
            strCost = param.getValue(7);
            int respSize = 0;
            if (!strCost.equals("")) {
                respSize = Base64Util.parseIntOrDefault(strCost, (int) 0);
            }
            String sdkVersion = param.getValue(9);
            String sequence = param.getValue(10);
            String ip = param.getValue(11);
            strReq = param.getValue(12);
            short port = 0;
            if (!strReq.equals("")) {
                port = Base64Util.parseShortOrDefault(strReq, (short) 0);
            }
            String reqInfo = param.getValue(13);
            strReq = param.getValue(14);
            int type = 0;
            if (!strReq.equals("")) {
                type = Base64Util.parseIntOrDefault(strReq, (int) 0);
            }
            String ldns = param.getValue(15);
            String ip2 = param.getValue(19);

            // Slots 1, 3, 8, 16 to 18 and 20 to 24 are not passed on, so the apn, timestamp and
            // slot 21 set by createReport do not reach this call.
            WnsNative.safeReportData(immediate, omd, eventCode2, uin, timeCost, reqSize, respSize, sdkVersion, sequence,
                    ip, port, reqInfo, type, ldns, ip2);
        }
    }

    /**
     * Static and stateless, so it needs no instance.
     */
    public static void flush() {
        WnsNative.nativeFlushReportData();
    }
}
