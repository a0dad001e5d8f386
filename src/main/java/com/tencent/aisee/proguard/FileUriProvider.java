package com.tencent.aisee.proguard;

import android.app.Activity;
import android.net.Uri;

import java.io.File;

/**
 * URI of a local file for reading it through the app's own content resolver.
 */
public class FileUriProvider {

    public static Uri getUri(Activity activity, File file) {
        return Uri.fromFile(file);
    }
}
