/*
 * Indexes the files of one named cache in two LRU maps, one for external and one for internal
 * storage, each keyed by file name and holding the absolute path under the subdirectory
 * file/<name>. The constructor starts a background scan that fills both maps from disk. getFile
 * reads only the maps, while hasFile looks on disk and registers what it finds. Lookups try the
 * external side first when StorageDirs reports it available, then fall back to internal. Evicting
 * or removing an entry deletes its file through FileLruCache, and hasFile periodically measures
 * free space and reports shortage to storageListener.
 */
package com.tencent.qqmusic.qzdownloader.module.cache;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.QzDownloaderConfig;
import com.tencent.qqmusic.qzdownloader.module.storage.StorageDirs;
import com.tencent.qqmusic.qzdownloader.util.FileDeleter;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicInteger;

public final class FileCache
{
    /**
     * Orders entries by lastModified ascending and is assigned once in the static block.
     */
    private static Comparator<FileEntry> ageComparator;
    /**
     * Capacity counts files, not bytes, because FileLruCache sizes each non-empty path as one.
     */
    private final FileLruCache<String> externalCache;
    private final FileLruCache<String> internalCache;
    /**
     * Passed unchanged to StorageDirs when resolving both the external and the internal directory.
     */
    private final boolean external;
    /**
     * Relative subdirectory file/<name> that getDir resolves against each storage root.
     */
    private final String mName;
    final Context mContext;
    /**
     * Call counter that lets checkStorage measure free space only on some calls.
     */
    private AtomicInteger lowStorageCount = new AtomicInteger(0);
    /**
     * Optional and may be null; checkStorage reads it once into a local before using it.
     */
    public StorageListener storageListener;

    /**
     * Throws NullPointerException for a null or empty name, and keeps the application context
     * rather than the one passed in.
     */
    public FileCache(Context context, String name, int externalCapacity, int internalCapacity, boolean external)
    {
        if (TextUtils.isEmpty(name))
            throw new NullPointerException("file cache: name can NOT be empty!");
        this.mContext = context.getApplicationContext();
        this.mName = ("file" + File.separator + name);
        this.external = external;
        // LruCache takes no size below one, so a capacity of zero or less keeps one file.
        if (internalCapacity < 1)
            internalCapacity = 1;
        // A capacity of zero or less means no file-count limit, because the cap becomes
        // Integer.MAX_VALUE.
        externalCapacity = externalCapacity <= 0 ? 2147483647 : externalCapacity;
        this.externalCache = new FileLruCache(externalCapacity);
        this.internalCache = new FileLruCache(internalCapacity);
        // The scan runs on the shared pool, internal side first, so lookups made before it ends
        // see only entries that hasFile registered.
        QzDownloaderConfig.getThreadPool().submit(new PriorityThreadPool.Job<Object>()
        {
            public Object run(PriorityThreadPool.JobContext jobContext)
            {
                FileCache.this.scanFiles(false);
                FileCache.this.scanFiles(true);
                return null;
            }
        });
    }

    /**
     * False for null, for missing paths and for directories.
     */
    private static boolean isValidFile(File file)
    {
        return (file != null) && (file.exists()) && (file.isFile());
    }

    // Loads the files already on disk into the cache, oldest first.
    private synchronized void scanFiles(boolean external)
    {
        String dir = getDir(external);
        FileLruCache<String> cache = getCache(external);
        if (TextUtils.isEmpty(dir))
            return;
        // File.list returns null when the path is not a directory or cannot be read, and that ends
        // the scan.
        String[] fileNames = new File(dir).list();
        if ((fileNames == null) || (fileNames.length == 0))
            return;
        int count = fileNames.length;
        FileEntry[] entries = new FileEntry[count];
        for (int k = 0; k < count; k++)
            entries[k] = new FileEntry(dir, fileNames[k]);
        // Oldest first means the newest file is put last and becomes most recently used. With
        // capacity 2 and files A, B, C modified at times 1, 2, 3, putting A, B, C evicts A, and
        // its file is deleted.
        Arrays.sort(entries, ageComparator);
        for (int i = 0; i < count; i++)
        {
            FileEntry fileEntry = entries[i];
            if (fileEntry == null)
                continue;
            // Entries that are not regular files, such as subdirectories, are deleted instead of
            // indexed.
            if (!fileEntry.valid)
                FileDeleter.delete(fileEntry.path);
            else
                cache.put(fileEntry.name, fileEntry.path);
        }
    }

    /**
     * Evicts least recently used entries until at most maxSize files remain, and FileLruCache
     * deletes each evicted file.
     */
    public final synchronized void trimCache(boolean external, int maxSize)
    {
        FileLruCache cache = getCache(external);
        cache.trimToSize(maxSize);
    }

    /**
     * Picks the external directory when StorageDirs reports it available, otherwise the internal
     * one.
     */
    public final String getPath(String name)
    {
        return buildPath(name, StorageDirs.isExternalAvailable());
    }

    /**
     * Only joins directory and name, and returns null for an empty name or an unresolved
     * directory. It does not check that the file exists.
     */
    public final String buildPath(String name, boolean external)
    {
        String result = null;
        if (TextUtils.isEmpty(name))
            return result;
        String dir = getDir(external);
        if (dir == null)
            return result;
        return dir + File.separator + name;
    }

    public final File getFile(String name, boolean external)
    {
        if (TextUtils.isEmpty(name))
            return null;
        boolean external0 = StorageDirs.isExternalAvailable();
        // Reads only the in-memory index, so a file on disk that was never scanned or registered
        // is not found here.
        String path = getCache(external0).get(name);
        File file = path == null ? null : new File(path);
        if ((!isValidFile(file)) && (external0))
        {
            path = getCache(false).get(name);
            file = path == null ? null : new File(path);
        }
        if (isValidFile(file))
            return file;
        return null;
    }

    /**
     * Checks the disk at the built path instead of the index, external first when available, and
     * re-indexes a file it finds.
     */
    public final boolean hasFile(String name)
    {
        boolean should = TextUtils.isEmpty(name);
        boolean result = false;
        if (should)
            return result;
        boolean external0 = StorageDirs.isExternalAvailable();
        result = refreshEntry(name, external0);
        if ((!result) && (external0))
            result = refreshEntry(name, false);
        return result;
    }

    private boolean refreshEntry(String name, boolean expected)
    {
        FileLruCache cache = getCache(expected);
        boolean result = false;
        String path = buildPath(name, expected);
        if (path == null)
            return result;
        File file = new File(path);
        // A directory at the file's path is deleted, and the check that follows then returns false
        // for it.
        if (file.isDirectory())
            FileDeleter.delete(file);
        if (!isValidFile(file))
            return result;
        // Putting the same path again makes the entry most recently used without deleting the
        // file, because entryRemoved skips equal paths.
        cache.put(name, file.getAbsolutePath());
        checkStorage(expected);
        result = true;
        return result;
    }

    public final void remove(String name)
    {
        if (TextUtils.isEmpty(name))
            return;
        // Removing from each map makes entryRemoved delete the indexed path. The two deletes that
        // follow also cover files on disk that were never indexed.
        getCache(false).remove(name);
        getCache(true).remove(name);
        String path1 = buildPath(name, false);
        String path2 = buildPath(name, true);
        FileDeleter.delete(path1);
        FileDeleter.delete(path2);
    }

    /**
     * Counts indexed files, not bytes.
     */
    public final int size(boolean expected)
    {
        FileLruCache cache = getCache(expected);
        return cache.size();
    }

    public final int maxSize(boolean expected)
    {
        FileLruCache cache = getCache(expected);
        return cache.maxSize();
    }

    private FileLruCache<String> getCache(boolean expected)
    {
        if (expected)
            return this.externalCache;
        return this.internalCache;
    }

    private String getDir(boolean expected)
    {
        if (expected)
            return StorageDirs.getExternalDir(this.mContext, this.mName, this.external);
        return StorageDirs.getInternalDir(this.mContext, this.mName, this.external);
    }

    // Checks free space only on every few calls and warns the listener below 10 MB.
    private void checkStorage(boolean external)
    {
        // Counts 0, 1 and 2 return early and count 3 checks and resets, so free space is measured
        // on every fourth call.
        if (this.lowStorageCount.getAndIncrement() < 3)
            return;
        this.lowStorageCount.set(0);
        String dir = getDir(external);
        File file;
        // Climbs to the nearest existing ancestor, since the directory itself may not have been
        // created yet.
        for (file = new File(dir); !file.exists(); file = file.getParentFile())
        {
        }
        StatFs statFs = new StatFs(file.getAbsolutePath());
        // Casting to long before multiplying keeps sizes above 2 GB from overflowing int. The
        // threshold 10485760 is 10 × 1024 × 1024 bytes.
        long totalSize = (long) statFs.getBlockCount() * statFs.getBlockSize();
        long availableSize = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        StorageListener listener = this.storageListener;
        if ((availableSize < 10485760L) && (listener != null))
            listener.onLowStorage(this, totalSize, availableSize, external);
    }

    /**
     * Yields AlbumUtil#file/<name>#capacity=<external>,<internal>#size=<external>,<internal>.
     */
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("AlbumUtil");
        builder.append("#");
        builder.append(this.mName);
        builder.append("#");
        builder.append("capacity=");
        builder.append(maxSize(true));
        builder.append(",");
        builder.append(maxSize(false));
        builder.append("#");
        builder.append("size=");
        builder.append(size(true));
        builder.append(",");
        builder.append(size(false));
        return builder.toString();
    }

    static
    {
        ageComparator = new Comparator<FileEntry>()
        {
            // Returns -1, 0 or 1 by comparison rather than by subtracting the two long values.
            public final int compare(FileEntry lhs, FileEntry rhs)
            {
                if (lhs.lastModified < rhs.lastModified)
                    return -1;
                if (lhs.lastModified == rhs.lastModified)
                    return 0;
                return 1;
            }
        };
    }

    /**
     * Called from checkStorage, on the thread that called hasFile.
     */
    public static abstract interface StorageListener
    {
        public abstract void onLowStorage(FileCache fileCache, long totalSize, long availableSize, boolean external);
    }

    /**
     * Snapshot taken once at construction, so later changes to the file are not reflected in it.
     */
    static final class FileEntry
    {
        public final long lastModified;
        public final String name;
        public final String path;
        public final boolean valid;

        public FileEntry(String dir, String name)
        {
            File file = new File(dir, name);
            this.path = file.getPath();
            this.name = name;
            // File.lastModified gives 0 for a missing file, which sorts it first.
            this.lastModified = file.lastModified();
            this.valid = isValidFile(file);
        }
    }
}
