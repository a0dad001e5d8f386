package com.tencent.aisee.proguard;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker. The result comes back to the activity under request code 2.
 */
public class FileChooser {

    public static final int REQUEST_CODE_CHOOSE = 2;

    /**
     * Picks an image to attach to a feedback.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_CHOOSE);
    }

    /**
     * Picks any file, for a web page's file input.
     */
    public static void openChooser(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE);
    }

    /**
     * Picks an image for a web page's file input once storage access has been granted.
     */
    public static void openChooserWithPermission(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE);
    }
}
