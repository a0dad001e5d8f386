/*
 * Handles low-storage callbacks from FileCache by throttling them and then running at most one
 * background job at a time. That job trims every cache the provider supplies, on the reported
 * storage side, down to a small share of its capacity. It then updates a clean count and timestamp
 * with a cooldown that grows with the count.
 */
package com.tencent.qqmusic.qzdownloader.module.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.module.common.thread.Future;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.QzDownloaderConfig;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public final class StorageHandler
        implements FileCache.StorageListener {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts 0 and 1 return early and count 2 acts and resets, so every third callback goes
     * further.
     */
    private final AtomicInteger lowStorageCount = new AtomicInteger(0);
    private final CacheProvider provider;
    /**
     * Read and replaced only while holding this object's lock.
     */
    private Future cleanTask;
    private long lastCleanTime;
    private int cleanCount;

    public StorageHandler(CacheProvider provider) {
        this.provider = provider;
    }

    public final void onLowStorage(final FileCache cache, final long totalSize, final long availableSize, final boolean external) {
        if (lowStorageCount.getAndIncrement() < 2) {
            return;
        }
        lowStorageCount.set(0);
        DownloadLog.w("FileStorageHandler", "low storage: totalSize=" + totalSize + ", availableSize=" + availableSize + ", external=" + external);
        synchronized (this) {
            // A job that is still running means the new callback is dropped rather than queued.
            if ((cleanTask != null) && (!cleanTask.isDone())) {
                return;
            }
            final Context context = cache.mContext;
            this.cleanTask = QzDownloaderConfig.getThreadPool().submit(new PriorityThreadPool.Job<Object>() {
                public Object run(PriorityThreadPool.JobContext jobContext) {
                    Collection<FileCache> caches = provider.getCaches();
                    if (caches == null) {
                        return null;
                    }
                    int sizeTotal = 0;
                    int maxTotal = 0;
                    for (FileCache fileCache : caches) {
                        int max = fileCache.maxSize(external);
                        int size = fileCache.size(external);
                        // Keep only a small part of each cache.
                        int remain = max <= 0 ? max : (int) (max * ((float) size / max < 0.120000005F ? 0.05F : 0.1F));
                        // Example: max 200 and size 20 give a ratio of 0.1, below 0.12, so remain
                        // is 200 × 0.05 = 10. Size 100 gives a ratio of 0.5, so remain is 20. A
                        // non-positive max passes through unchanged.
                        fileCache.trimCache(external, remain);
                        DownloadLog.i("FileStorageHandler", "clear cache service:" + fileCache + ": remain=" + remain, null);

                        // The totals use sizes from before the trim.
                        sizeTotal += size;
                        maxTotal += max;
                    }
                    // With no capacity at all the rate becomes Float.MAX_VALUE, so the branch
                    // below is skipped.
                    float rate = maxTotal > 0 ? (float) sizeTotal / maxTotal : Float.MAX_VALUE;
                    if (rate < 0.1F) {
                        if (context != null) {
                            // The cooldown grows with cleanCount. At 0, cdp is 0 and cd is 0 ms.
                            // At 6, cdp is 0.5 and cd is 900000 ms, and cd approaches 1800000 ms
                            // as the count rises.
                            float cdp = 1.0F - 1.0F / (cleanCount / 6.0F + 1.0F);
                            long cd = (long) (1.8E+06F * cdp);
                            long now = System.currentTimeMillis();
                            if (now - lastCleanTime >= cd) {
                                int cc = cleanCount;
                                // Stops the counter at Integer.MAX_VALUE instead of wrapping.
                                if (cc < Integer.MAX_VALUE) {
                                    cleanCount = (cc + 1);
                                }
                                lastCleanTime = now;
                            }
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Supplies the caches to trim; a null result ends the job without trimming.
     */
    public static abstract interface CacheProvider {
        public abstract Collection<FileCache> getCaches();
    }
}
