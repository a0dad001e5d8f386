package com.tencent.blackkey.storage;

import java.io.File;

/**
 * One named folder of a {@link StoreContext}. path ends with a separator, so a file name can be
 * appended to it directly.
 */
public class Storage {
    public final StorageType type;
    public final String name;
    public final String path;

    public Storage(StoreContext storeContext, StorageType type, String name) {
        this.type = type;
        this.name = name;
        this.path = new File(storeContext.getRoot(type), name).getAbsolutePath() + File.separator;
    }

    /**
     * The folder, created if it is missing.
     */
    public final File file() {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A file inside this folder, which is created if missing.
     */
    public final File getFile(String child) {
        return new File(file(), child);
    }

    @Override
    public String toString() {
        return path;
    }
}
