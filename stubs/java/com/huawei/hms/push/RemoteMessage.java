// Stands in for the Huawei HMS push SDK's RemoteMessage (not served): a pushed data message.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
