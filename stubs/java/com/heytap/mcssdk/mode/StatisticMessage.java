// Stands in for the OPPO (HeyTap) push SDK's StatisticMessage (not served): one usage event for
// the phone's push service.
package com.heytap.mcssdk.mode;

public class StatisticMessage {
    private final String appPackage;
    private final String eventId;
    private final String eventContent;

    public StatisticMessage(String appPackage, String eventId, String eventContent) {
        this.appPackage = appPackage;
        this.eventId = eventId;
        this.eventContent = eventContent;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventContent() {
        return eventContent;
    }
}
