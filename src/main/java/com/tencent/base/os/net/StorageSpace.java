package com.tencent.base.os.net;

import android.os.StatFs;

import java.io.File;

/**
 * Total and available space of the file system holding a given path.
 */
public final class StorageSpace {

    /**
     * The available bytes.
     */
    public long freeBytes;
    
    /**
     * The path of a file.
     */
    private File path;

    /**
     * The total bytes.
     */
    private long totalBytes;

    /**
     * Creates a StorageSpace for the given file; both sizes are 0 if they can't be read.
     * 
     * @param file
     *            the physical file.
     */
    public static StorageSpace of(File file) {
        StorageSpace space = new StorageSpace();
        space.path = file;
        try {
            StatFs stat = new StatFs(space.path.getAbsolutePath());
            // Sizes are held in long before multiplying, so large volumes don't overflow int. For
            // example, 4096 × 1,000,000 = 4,096,000,000, which is above the int maximum.
            long blockSize = stat.getBlockSize();
            long blockCount = stat.getBlockCount();
            long availCount = stat.getAvailableBlocks();
            space.totalBytes = blockCount * blockSize;
            space.freeBytes = availCount * blockSize;
        } catch (Exception e) {
            // Both sizes are reset on failure, even if one was already computed. The path stays
            // set.
            space.freeBytes = 0;
            space.totalBytes = 0;
        }
        return space;
    }

    /**
     * Formats as "[path : free / total]".
     */
    @Override
    public final String toString() {
        // A null path prints "NULL".
        return String.format("[%s : %d / %d]", path == null ? "NULL" : path.getAbsolutePath(), freeBytes, totalBytes);
    }
}
