package com.tencent.aisee.network.model;

import java.io.Serializable;

/**
 * What a sent feedback hands back to the host app: the feedback id.
 */
public class CallbackData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CallbackData{id='" + id + "'}";
    }
}
