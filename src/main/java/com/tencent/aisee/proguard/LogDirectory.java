package com.tencent.aisee.proguard;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tencent.aisee.global.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's folders: "aisee" (images) and "aisee/log" (unpacked logs) in the app's files folder.
 */
public class LogDirectory {

    /**
     * The image folder, from the context given to AiSee.init.
     */
    public static String getDirectory() {
        return getDirectory(AppConfig.getInstance().getContext());
    }

    private static String getDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "aisee");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getLogDirectory(Context context) {
        File dir = new File(getDirectory(context), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * A new, empty file for an edited image, named after the current time.
     */
    public static File createImageFile(Context context) {
        String name = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(getDirectory(context), name);
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A file path for a picked document: the path itself for a file URI, otherwise a copy of the
     * content in the image folder. Null when the content cannot be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        if (name == null) {
            name = String.valueOf(System.currentTimeMillis());
        }
        name = name.replace('/', '_').replace(':', '_');
        File target = new File(getDirectory(context), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
