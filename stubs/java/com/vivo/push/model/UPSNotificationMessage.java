// Stands in for the vivo push SDK's UPSNotificationMessage (not served): a clicked notification's
// title and custom parameters.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private String title;
    private Map<String, String> params = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
