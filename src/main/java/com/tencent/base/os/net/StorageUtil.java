package com.tencent.base.os.net;

import android.os.Environment;

/**
 * A lightweight utility class for obtain storage space information and status.
 */
public class StorageUtil {
    /**
     * Determines if the external storage is mounted read-write.
     * 
     * @return Returns <code>true</code> if the external storage is mounted, else <code>false</code>.
     */
    public static boolean isMounted() {
        try {
            // Any exception while reading the state is reported as not mounted.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Determines if the external storage is mounted, either read-write or read-only.
     * 
     * @return Returns <code>true</code> if the external storage is mounted or mounted read-only, else <code>false</code>.
     */
    private static boolean isMountedOrReadable() {
        try {
            String state = Environment.getExternalStorageState();
            // Read-only media counts too, because callers here only read sizes.
            return Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Gets the external storage {@link StorageSpace} object, or null if it is not available.
     * 
     * @see StorageSpace
     */
    public static StorageSpace getStorageSpace() {
        try {
            // Returns null when storage is unmounted or on any exception, so callers must check
            // for null.
            if (!isMountedOrReadable()) {
                return null;
            } else {
                return StorageSpace.of(Environment.getExternalStorageDirectory());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
