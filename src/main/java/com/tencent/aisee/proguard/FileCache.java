package com.tencent.aisee.proguard;

import android.content.Context;

import com.tencent.mobilebase.log.MobileBaseLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serialized object per file name in the app's private files folder.
 */
public class FileCache {

    /**
     * @return false if the object is not serializable or the file cannot be written
     */
    public static boolean write(Context context, Object object, String fileName) {
        if (context == null || object == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)));
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            MobileBaseLogger.errorTagged("AiSee", "write " + fileName + " failed: " + e);
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @return the stored object, or null when there is none or it cannot be read back
     */
    public static Object readObject(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            MobileBaseLogger.errorTagged("AiSee", "read " + fileName + " failed: " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean delete(Context context, String fileName) {
        return context != null && new File(context.getFilesDir(), fileName).delete();
    }
}
