/*
 * Reads one meta-data value from the app's own manifest entry as a string, falling back to a
 * default.
 */
package com.tencent.component.thirdpartypush.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public final class MetaDataReader {

  public static String getMetaString(Context context, String key, String default_value) {
    String result = null;

    // A null context returns the default without using the package manager.
    if (context == null) {
      return default_value;
    }

    PackageManager pkgMgr = context.getPackageManager();
    try {
      ApplicationInfo appInfo = pkgMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares none. The resulting exception is caught below
      // and yields the default. A non-string value, such as the integer 12345, comes back as
      // "12345".
      Object val = appInfo.metaData.get(key);
      result = val == null ? default_value : val.toString();
    } catch (Exception e) {
      Log.w("PackageInfoHelper", "Get Meta string fail", e);
      result = default_value;
    }

    return result;
  }
}
