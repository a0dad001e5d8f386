// Stands in for the Meizu push SDK's MzPushMessage (not served): a clicked notification's type, id,
// title, content and the app's own payload.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private int pushType;
    private int notifyId;
    private String title;
    private String content;
    private String selfDefineContentString;

    public int getPushType() {
        return pushType;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
