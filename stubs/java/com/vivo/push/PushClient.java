// Stands in for the vivo push SDK's PushClient (not served). This machine has no vivo push
// service: turning push on or off answers 101 (the system does not support it) and there is no
// registration id.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
    }

    public void checkManifest() throws VivoPushException {
        if (context.getPackageManager().resolveService(
                new android.content.Intent("com.vivo.pushservice.action.METHOD").setPackage("com.vivo.pushservice"), 0) == null) {
            throw new VivoPushException("vivo push service is not installed");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public String getRegId() {
        return null;
    }
}
