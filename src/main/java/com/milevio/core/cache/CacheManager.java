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

    public static String readCache(String str) {
        String str3 = ContextHolder.getContext().getFilesDir().getAbsolutePath() + str;
        String decode = EncodingUtil.decode(FileUtil2.readFile(str3));
        if (TextUtils.isEmpty(decode)) {
            String str2 = externalPath(str);
            if (!TextUtils.isEmpty(str2)) {
                decode = EncodingUtil.decode(FileUtil2.readFile(str2));
            }
            if (!TextUtils.isEmpty(decode)) {
                FileUtil2.writeFile(str3, EncodingUtil.encode(decode));
            }
        }
        return decode;
    }

    public static void writeCache(String str, String str2) {
        String str3 = ContextHolder.getContext().getFilesDir().getAbsolutePath() + str;
        FileUtil2.writeFile(str3, EncodingUtil.encode(str2));
        String externalPath = externalPath(str);
        if (TextUtils.isEmpty(externalPath)) {
            return;
        }
        FileUtil2.copyFile(str3, externalPath);
    }

    private static String externalPath(String str) {
        if (!PermissionUtil2.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            return null;
        }
        try {
            return Environment.getExternalStorageDirectory() + str;
        } catch (Throwable th) {
            Log.e("CacheManager", "[fetchExtDir] ", th);
            return null;
        }
    }
}
