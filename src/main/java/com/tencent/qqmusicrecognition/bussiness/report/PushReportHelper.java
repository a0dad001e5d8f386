/*
 * Copies values from push tracking events into each event's extra map under the key names the
 * reports use. Events of other types pass through unchanged, and a missing value leaves the extra
 * map untouched rather than writing null.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;
import com.tencent.tme.platform.push.impl.PushEvent;
import com.tencent.tme.platform.push.impl.PushNotificationEnabled;

public final class PushReportHelper {
    public static final PushReportHelper INSTANCE = new PushReportHelper();

    private PushReportHelper() {
    }

    public static void modifyDataForPushReport(ITracker.Event event) {
        // Only one branch runs: a PushEvent contributes pushid and actiontype, while a
        // PushNotificationEnabled event contributes pushswitch.
        if (event instanceof PushEvent) {
            String id = ((PushEvent) event).data.get("id");
            if (id != null) {
                event.getExtra().put("pushid", id);
            }
            String action = ((PushEvent) event).data.get("action");
            if (action != null) {
                event.getExtra().put("actiontype", action);
            }
        } else if (event instanceof PushNotificationEnabled) {
            String enabled = ((PushNotificationEnabled) event).data.get("enabled");
            if (enabled != null) {
                event.getExtra().put("pushswitch", enabled);
            }
        }
    }
}
