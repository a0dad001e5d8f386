/*
 * Keeps the uid to bind until WNS is ready. setUid stores a new non-empty uid, and markWnsReady,
 * called at the end of initWnsProcess, sets the ready flag. Whichever of the two comes second
 * makes bindIfReady call bindUid. Both methods lock on the class.
 */
package com.f.a.wns.manager;

import android.text.TextUtils;
import android.util.Log;

import com.media.cyclone.CycloneLog;

final class WnsUidBinder {

    private static volatile String uid;
    private static volatile boolean wnsReady;
    /**
     * Taken when the class is loaded, so in debug builds loading it outside the main process
     * throws.
     */
    private static final WnsApiManager wnsManager = WnsApiManager.getInstance();

    public static synchronized void setUid(String paramUid) {
        // 不应重复setUid
        CycloneLog.DEFAULT.info("WnsUidBindManager", "sUid:" + uid + " uid:" + paramUid);
        if (TextUtils.isEmpty(paramUid)) {
            return;
        }
        // An empty or repeated uid is ignored; a different one replaces the stored uid and is
        // bound at once if WNS is ready.
        if (!TextUtils.isEmpty(uid) && uid.equals(paramUid)) {
            return;
        }
        WnsUidBinder.uid = paramUid;
        bindIfReady();
    }

    public static synchronized void markWnsReady() {
        Log.i("WnsUidBindManager", "sIsWnsReady:" + wnsReady);
        wnsReady = true;
        bindIfReady();
    }

    private static boolean bindIfReady() {
        if (!TextUtils.isEmpty(uid) && wnsReady) {
            wnsManager.bindUid(uid);
            return true;
        }
        return false;
    }
}
