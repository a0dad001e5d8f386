/*
 * Works out a type's root folder at call time. EXTERNAL_OR_INNER checks the mount state again on
 * each call, so a Storage made later may sit under a different root.
 */
package com.tencent.blackkey.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Hands out the app's storages, each a named folder under the root of its {@link StorageType}.
 */
public class StoreContext {
    private final Context context;
    private final String rootName;

    public StoreContext(Context context, String rootName) {
        // The application context is kept when there is one, so holding it does not keep an
        // activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.rootName = rootName;
    }

    public final File getRoot(StorageType type) {
        switch (type) {
            case EXTERNAL_OR_INNER: {
                File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        ? context.getExternalFilesDir(null) : null;
                return external != null ? external : context.getFilesDir();
            }
            case SDCARD:
                // Only SDCARD uses rootName, as a folder under the shared external storage
                // directory.
                return new File(Environment.getExternalStorageDirectory(), rootName);
            case INNER:
            default:
                return context.getFilesDir();
        }
    }

    public final Storage getStorage(StorageType type, String name) {
        return new Storage(this, type, name);
    }
}
