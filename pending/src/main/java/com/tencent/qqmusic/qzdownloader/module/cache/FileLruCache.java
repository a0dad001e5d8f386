/*
 * Sizes the cache in files and deletes a file from disk whenever its entry is evicted, removed or
 * replaced by a different path.
 */
package com.tencent.qqmusic.qzdownloader.module.cache;

import androidx.collection.LruCache;

import com.tencent.qqmusic.qzdownloader.util.FileDeleter;

public final class FileLruCache<K> extends LruCache<String, String>
{
    public FileLruCache(int maxSize)
    {
        super(maxSize);
    }

    public final int sizeOf(String key, String path)
    {
        // A null or empty path counts as zero, so it takes no capacity.
        return (path == null) || (path.length() == 0) ? 0 : 1;
    }

    // Deletes the file of an entry that was evicted or replaced by another path.
    public final void entryRemoved(boolean evicted, String key, String oldValue, String newValue)
    {
        // remove passes a null newValue, so the old file is deleted. Re-putting an equal path
        // keeps it.
        if ((oldValue != newValue) && ((oldValue == null) || (!oldValue.equals(newValue))))
            synchronized (this)
            {
                if (oldValue != null)
                    FileDeleter.delete(oldValue);
            }
    }
}
