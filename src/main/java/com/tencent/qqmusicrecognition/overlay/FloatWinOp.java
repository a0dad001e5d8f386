/*
 * Picks the window type an overlay should use on the running Android version and reports whether
 * the app may draw such windows. getInstance lazily builds one shared instance, whose Context
 * comes from MusicContext.get(). checkPermissionGranted goes through checkOpManager to
 * isOpAllowed, which calls AppOpsManager.checkOp by reflection through invokeOpMethod.
 */
package com.tencent.qqmusicrecognition.overlay;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import java.lang.reflect.Method;

public final class FloatWinOp {

    private static final Object lock = new Object();
    private static FloatWinOp instance = null;
    protected Context mContext;
    private static final String TAG = "FloatWinOp@OpManager";

    public FloatWinOp() {
        mContext = MusicContext.get();
    }

    /**
     * Creation is guarded by lock, so concurrent first callers share one instance.
     */
    public static FloatWinOp getInstance() {
        synchronized (lock) {
            if (instance == null) {
                Logger.i(TAG, " [getInstance] default");
                instance = new FloatWinOp();
            }
        }
        return instance;
    }

    /**
     * Tests SDK levels from the top down. 21 or lower gives -2, 26 and up gives
     * TYPE_APPLICATION_OVERLAY, 25 gives TYPE_PHONE because it is the only level passing the third
     * test, and 22 to 24 give TYPE_TOAST. For example, SDK 23 fails all three tests and gets
     * TYPE_TOAST.
     */
    public static int getFloatWinType() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            return -2;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 and later
            Logger.e(TAG, "getFloatWinType: SDK_INT >= o(26) return TYPE_APPLICATION_OVERLAY");
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) { // 小于 Android 8.0
            Logger.e(TAG, "getFloatWinType: SDK_INT > N(24) return TYPE_PHONE");
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
        Logger.e(TAG, "getFloatWinType: return TYPE_TOAST");
        return WindowManager.LayoutParams.TYPE_TOAST;
    }

    /**
     * The app-op is queried only above SDK 24; on 24 and below the method returns true without any
     * check.
     */
    public final boolean checkPermissionGranted() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Logger.i(TAG, "checkPermissionGranted: SDK_INT > N(24) return TYPE_PHONE");
            return checkOpManager();
        } else {
            Logger.i(TAG, "checkPermissionGranted: return true");
            return true;
        }
    }

    private boolean checkOpManager() {
        // Starts true, so an exception caught below leaves the answer as allowed.
        boolean bool = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // isOpAllowed returns false on any lookup failure, so this path denies rather than
                // allows.
                bool = isOpAllowed(mContext, OP_SYSTEM_ALERT_WINDOW);
            } else if ((mContext.getApplicationInfo().flags & 0x8000000) != 0x8000000) {
                // below API 19 the result is taken from bit 27 of the application flags
                bool = false;
            }
        } catch (Exception ex) {
            Logger.c(TAG, ex);
        }
        Logger.i(TAG, " [checkOpManager] " + bool);
        return bool;
    }


    /**
     * Op code passed to AppOpsManager.checkOp through reflection.
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24; //use it to check whether can creating window

    /**
     * 利用AppOps的系统服务判断是否有对应的权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isOpAllowed(Context context, int type) {
        // Only a checkOp result equal to MODE_ALLOWED counts as granted. MODE_DEFAULT, the -1 that
        // invokeOpMethod returns on reflection failure, and any exception, including unboxing a
        // null result, all give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int result = AppOpsManager.MODE_DEFAULT;
            try {
                String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                result = (Integer) invokeOpMethod(appOpsManager, "checkOp", type, Binder.getCallingUid(), packageName);
            } catch (Exception e) {
                Logger.e(TAG, "CheckMIUI " + e.toString());
                return false;
            }
            return result == AppOpsManager.MODE_ALLOWED;
        }
        Logger.e(TAG, "CheckMIUI Below API 19 cannot invoke!");
        return false;
    }

    /**
     * 反射AppOpsManager的checkOp方法
     */
    private static Object invokeOpMethod(AppOpsManager appOpsManager, String method, int type, int id, String packageName) {
        // getDeclaredMethod finds only a method declared on the manager's runtime class with an
        // (int, int, String) signature. Any failure is printed, and a boxed -1 is returned instead
        // of throwing.
        Class class_AppOpsManager = appOpsManager.getClass();
        try {
            Class[] argTypes = new Class[]{int.class, int.class, String.class};
            Object[] args = new Object[]{type, id, packageName};
            Method methodMIUI = class_AppOpsManager.getDeclaredMethod(method, argTypes);
            return methodMIUI.invoke(appOpsManager, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
