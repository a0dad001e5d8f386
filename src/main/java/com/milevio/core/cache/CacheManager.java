/*
 * Stores strings under a relative path in the app's internal files directory and, when
 * WRITE_EXTERNAL_STORAGE is granted, also under the external storage root, each copy holding
 * EncodingUtil's encoded form. writeCache writes the internal file first and then copies that file
 * outward. readCache prefers the internal copy and falls back to the external one, rewriting the
 * internal file from it when the fallback yields text. The holder instance carries no state, and
 * all work happens in static methods.
 */
package com.milevio.core.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.milevio.core.util.ContextHolder;
import com.milevio.core.util.EncodingUtil;
import com.milevio.core.util.FileUtil2;
import com.milevio.core.util.PermissionUtil2;

public final class CacheManager {
    CacheManager(byte b) {
        this();
    }

    public static final class CacheManagerHolder {
        private static final CacheManager instance = new CacheManager((byte) 0);

        public static CacheManager getInstance() {
            return instance;
        }
    }

    private CacheManager() {
    }

    public static String readCache(String relativePath) {
        String internalPath = ContextHolder.getContext().getFilesDir().getAbsolutePath() + relativePath;
        String decode = EncodingUtil.decode(FileUtil2.readFile(internalPath));
        // An empty result covers a missing file, a file without the encoding prefix and a failed
        // Base64 decode alike, and each of these triggers the external fallback.
        if (TextUtils.isEmpty(decode)) {
            String externalPath = externalPath(relativePath);
            if (!TextUtils.isEmpty(externalPath)) {
                decode = EncodingUtil.decode(FileUtil2.readFile(externalPath));
            }
            if (!TextUtils.isEmpty(decode)) {
                FileUtil2.writeFile(internalPath, EncodingUtil.encode(decode));
            }
        }
        return decode;
    }

    public static void writeCache(String relativePath, String content) {
        String internalPath = ContextHolder.getContext().getFilesDir().getAbsolutePath() + relativePath;
        FileUtil2.writeFile(internalPath, EncodingUtil.encode(content));
        String externalPath = externalPath(relativePath);
        if (TextUtils.isEmpty(externalPath)) {
            return;
        }
        // Copying the internal file byte for byte means the external copy also holds the encoded
        // form, so readCache can decode either copy the same way.
        FileUtil2.copyFile(internalPath, externalPath);
    }

    private static String externalPath(String relativePath) {
        // Returning null here makes both callers skip the external copy entirely instead of
        // failing.
        if (!PermissionUtil2.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return null;
        }
        try {
            return Environment.getExternalStorageDirectory() + relativePath;
        } catch (Throwable th) {
            Log.e("CacheManager", "[fetchExtDir] ", th);
            return null;
        }
    }
}
