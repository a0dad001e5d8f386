/*
 * Checks whether storage may be used and asks for whatever is missing. hasPermission is also used
 * on its own for other permissions, such as the phone state.
 */
package com.tencent.aisee.proguard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks before images are read.
 */
public class ImageSourceChecker {

    public static final int REQUEST_CODE_PERMISSION = 6;

    /**
     * @return true when storage may be read and written; otherwise asks for the missing
     * permissions (request code 6) and returns false
     */
    public static boolean check(Activity activity) {
        // Before Android 6, permissions are granted at install and requestPermissions does not
        // exist, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Only permissions not yet granted are requested. For example, with read granted and write
        // refused, the dialog asks for write alone.
        List<String> missing = new ArrayList<>();
        if (!hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult with code 6, so a
        // caller that gets false must retry from there.
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the calling process during an IPC call as well as the app itself. For the app's
        // own code this is the app's own grant.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
