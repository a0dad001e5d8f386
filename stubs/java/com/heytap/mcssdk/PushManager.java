// Stands in for the OPPO (HeyTap) push SDK's PushManager (not served): push is supported only when
// the phone's push service app is installed, which it is not on this machine; the register and
// unregister commands then have no service to go to.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.mcssdk.callback.ICallBackResultService;

public class PushManager {
    public static final int COMMAND_REGISTER = 12289;
    public static final int COMMAND_UNREGISTER = 12290;

    private static final String[] SERVICE_PACKAGES = {"com.coloros.mcs", "com.heytap.mcs"};
    private static final PushManager INSTANCE = new PushManager();

    public String mAppKey;
    public String mAppSecret;
    public Context mContext;
    public ICallBackResultService mPushCallback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        for (String name : SERVICE_PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * Sends a command to the phone's push service; without the service a register command is
     * answered with the failure code -2.
     */
    public void startMcsService(int command, String data) {
        if (!isSupportPush(mContext)) {
            if (command == COMMAND_REGISTER && mPushCallback != null) {
                mPushCallback.onRegister(-2, null);
            }
        }
    }
}
