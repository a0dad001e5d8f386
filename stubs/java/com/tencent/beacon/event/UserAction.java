// Stands in for the Beacon analytics SDK's UserAction (no registry serves the SDK). It behaves as on
// a device that can't reach the SDK's servers: it keeps the user, channel and version it is given,
// its start ends without a reporting strategy, and the device id (QIMEI) is the one it made on this
// install, kept in its own preferences.
package com.tencent.beacon.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.beacon.qimei.IAsyncQimeiListener;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.beacon.upload.InitHandleListener;

import java.util.UUID;

public final class UserAction {
    public static Context mContext;
    private static volatile String userId = "";
    private static volatile String channelId = "";
    private static volatile String appVersion = "";

    private UserAction() {
    }

    public static void setUserID(String id) {
        userId = id != null ? id : "";
    }

    public static String getUserID() {
        return userId;
    }

    public static void setChannelID(String id) {
        channelId = id != null ? id : "";
    }

    public static void setAppVersion(String version) {
        appVersion = version != null ? version : "";
    }

    public static boolean initUserAction(Context context, boolean isUploadProcess, long delay,
                                         InitHandleListener listener, String logAble) {
        mContext = context.getApplicationContext();
        if (listener != null) {
            listener.onInitEnd();
        }
        return true;
    }

    public static void getQimei(IAsyncQimeiListener listener) {
        if (mContext == null || listener == null) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences("beacon_qimei", Context.MODE_PRIVATE);
        String qimei = sp.getString("qimei", null);
        if (qimei == null) {
            qimei = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("qimei", qimei).apply();
        }
        listener.onQimeiDispatch(new Qimei(qimei, qimei));
    }
}
