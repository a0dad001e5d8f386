/*
 * Keeps the opening portion of audio files in a size-capped on-disk DiskCache, keyed by a name
 * built from the media request, and can also hand over a piece fetched by a background preload
 * download. addNewFirstPiece stores a file's leading bytes behind a text header that records the
 * song's total size. getFirstPieceFromCache first checks whether the preloaded file matches the
 * request's key and, if so, moves it to the target; otherwise it copies the cached body to the
 * target and returns the stored total size. onCreate must run first, since it picks the storage
 * directory, fetches the downloader and opens the cache. Cache access is serialized on
 * diskCacheLock.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.download.DownloadService;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.streaming.audio.config.AudioStreamingConfig;
import com.tencent.blackkey.backend.frameworks.file.crypto.SourceTypeResolver;
import com.tencent.blackkey.common.frameworks.config.IConfigManager;
import com.tencent.blackkey.common.frameworks.config.JsonParser;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.FileUtils;
import com.tencent.blackkey.common.utils.HashUtils;
import com.tencent.blackkey.common.utils.IoUtils2;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.storage.Storage;
import com.tencent.blackkey.storage.StorageType;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.component.song.SongQualityUtil;
import com.tencent.qqmusic.mediaplayer.ByteArrayPool;
import com.tencent.qqmusic.qzdownloader.DownloadCallback;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioFirstPieceManager implements IManager {
    /**
     * Guards every open, lookup, edit and removal on diskCache.
     */
    private final Object diskCacheLock;
    private final Object lock;

    private IModularContext context;
    /**
     * Stays null when the cache cannot be opened, and every cache method then falls back to a
     * false or 0 result.
     */
    private DiskCache diskCache;
    private Storage storageDirectory;

    /**
     * Compared with the request's cache key by file name only, so a match means the preload
     * produced this exact piece.
     */
    private File preloadFile;

    /**
     * Bytes downloaded so far by the tracked preload, updated from onProgress.
     */
    private long preloadSize;
    /**
     * Total size reported by the preload download, returned in place of a cache header when the
     * preloaded file is used.
     */
    private long preloadLength;
    /**
     * Download task index of the active preload; -1 means none is running.
     */
    private int preloadIndex;

    private DownloadManager3 preloader;

    /**
     * Matches each callback to the current preload through the "index" value in the bundle, so
     * events from older or unrelated tasks leave the shared preload fields untouched.
     */
    private final DownloadCallback preloadCallback = new DownloadCallback() {
        @Override
        public final boolean onProgress(Bundle bundle, long downloaded, long total) {
            int index = bundle.getInt("index");
            // A mismatch returns false and is logged instead of recording progress.
            if (index == AudioFirstPieceManager.this.preloadIndex) {
                // Progress is only recorded once the total is known, so preloadLength never
                // becomes 0 or negative from an early callback.
                if (total > 0) {
                    AudioFirstPieceManager.this.preloadLength = total;
                    AudioFirstPieceManager.this.preloadSize = downloaded;
                }
                return true;
            }
            Logger.Companion.e("AudioFirstPieceManager", "index != mPreLoadIndex, " + index + ", " + AudioFirstPieceManager.this.preloadIndex);
            return false;
        }

        @Override
        public final void onStarted(int index, int state, Bundle bundle) {
        }

        @Override
        public final void onFinished(int index, int state, int code, Bundle bundle) {
            // Reads the index from the bundle rather than the index parameter, matching how
            // onProgress identifies the task.
            if (bundle.getInt("index") == AudioFirstPieceManager.this.preloadIndex) {
                // Clears the sentinel so getFirstPieceFromCache will not try to abort a finished
                // task.
                AudioFirstPieceManager.this.preloadIndex = -1;
            }
        }
    };

    public AudioFirstPieceManager() {
        this.diskCacheLock = new Object();
        this.lock = new Object();
        // Starts with no preload tracked.
        this.preloadIndex = -1;
    }

    @Override
    public void onCreate(IModularContext modularContext) {
        this.context = modularContext;
        // From Android Q on, the directory lives under a migrated path that may be external or
        // internal storage; older versions use the SD card directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.storageDirectory = modularContext.getStorage().getStorage(StorageType.EXTERNAL_OR_INNER, "sd_card_migrated/first_piece");
        } else {
            this.storageDirectory = modularContext.getStorage().getStorage(StorageType.SDCARD, "first_piece");
        }
        this.preloader = modularContext.getManager(DownloadService.class).getDownloader();
        // The streaming config holder registered here is removed again in onDestroy under the same
        // empty key.
        modularContext.getManager(IConfigManager.class).registerHolder(AudioStreamingConfig.class, "", new JsonParser<>("audioStreaming"));
        // Opening is done under the cache lock so no other caller sees a half-built cache.
        synchronized (diskCacheLock) {
            openDiskCache();
        }
    }

    @Override
    public void onDestroy(IModularContext modularContext) {
        modularContext.getManager(IConfigManager.class).unregisterHolder(AudioStreamingConfig.class, "");
    }

    /**
     * Sums file lengths recursively; listFiles returns null for a non-directory or a read error,
     * which counts as 0.
     */
    private static long directorySize(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return 0;
        }
        long size = 0;
        for (File file2 : listFiles) {
            size = file2.isDirectory() ? size + directorySize(file2) : size + file2.length();
        }
        return size;
    }

    private static long availableSpace(File file) {
        StatFs statFs = new StatFs(file.getPath());
        // Both factors are cast to long before multiplying so large volumes do not overflow int
        // arithmetic.
        return ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
    }

    public final boolean removeFirstPieceFromCache(MediaRequest mediaRequest) {
        boolean removed = false;
        // Returns false for a null request, a request with no usable cache key, a closed-off cache
        // or any thrown error; the result is logged either way.
        if (mediaRequest == null) {
            return false;
        }
        try {
            String firstPieceFileName = getFirstPieceFileName(mediaRequest);
            if (firstPieceFileName == null) {
                Logger.Companion.e("AudioFirstPieceManager", "[removeFirstPieceFromCache] can't get first piece name");
                return false;
            }
            if (diskCache != null) {
                synchronized (this.diskCacheLock) {
                    removed = diskCache.remove(firstPieceFileName);
                }
            }
        } catch (Throwable th) {
            Logger.Companion.printException("AudioFirstPieceManager", th);
        }
        Logger.Companion.i("AudioFirstPieceManager", "removeFirstPieceFromCache remove " + mediaRequest + ",result = " + removed);
        return removed;
    }

    /**
     * Estimates how many bytes to keep as the first piece: a per-minute allowance (10 KB, or 5 KB
     * when the bitrate is 48 or less) plus pieceCount units of one second of audio, with a floor
     * of 100 KB. Example: a 240000 ms song at 320 kbps with pieceCount 3 gives 4*10*1024 +
     * 40*3*1024 = 163840 bytes.
     */
    public static long calculateFirstPieceSize(int pieceCount, MediaRequest mediaRequest) {
        QQMusicStreamingExtraArgs args = mediaRequest.getExtra(QQMusicStreamingExtraArgs.class);
        int bitrateFromQuality = SongQualityUtil.getBitrateFromQuality(args.songType, args.quality, SongQualityUtil.QualityType.Play, args.getSongSwitch());
        // Bitrates of 700 or more get 200 added as headroom, and an unknown bitrate (0) is treated
        // as 700.
        if (bitrateFromQuality >= 700) {
            bitrateFromQuality += 200;
        } else if (bitrateFromQuality == 0) {
            bitrateFromQuality = 700;
        }
        // Duration is in milliseconds and whole minutes are taken by integer division, so a 90000
        // ms song counts as 1 minute.
        return Math.max(102400L, (args.duration / 1000L / 60L) * (bitrateFromQuality > 48 ? 10L : 5L) * 1024L + (bitrateFromQuality / 8) * pieceCount * 1024);
    }

    private void openDiskCache() {
        // Reopens only when no usable cache exists, so repeated calls keep the current instance.
        if (diskCache == null || diskCache.isClosed()) {
            try {
                File file = new File(storageDirectory.path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                long availableSpace = availableSpace(file);
                long cacheSize = 100 * 1024 * 1024;
                // With 100 MB or less free, the cap is frozen at what the directory already holds
                // so the cache does not grow; an empty directory leaves no cache at all.
                if (availableSpace <= cacheSize) {
                    long directorySize = directorySize(file);
                    if (directorySize > 0) {
                        diskCache = DiskCache.open(file, 1, 1, directorySize);
                    } else {
                        diskCache = null;
                    }
                } else {
                    // With more free space the cap is the larger of 100 MB and a tenth of free
                    // space; 2 GB free gives about 205 MB, while 500 MB free gives 50 MB and so
                    // keeps 100 MB.
                    long tenthOfFree = (long) (((double) availableSpace) * 0.1d);
                    StringBuilder sb = new StringBuilder("diskCacheSize = ");
                    sb.append(tenthOfFree);
                    if (tenthOfFree >= cacheSize) {
                        cacheSize = tenthOfFree;
                    }
                    diskCache = DiskCache.open(file, 1, 1, cacheSize);
                }
            } catch (Exception unused) {
                // Any failure while opening leaves the cache disabled instead of propagating.
                diskCache = null;
            }
        }
    }

    /**
     * Writes a header (two-digit length of the size text, then the size text)
     * followed by the file content, stopping once {@code threshold} bytes have been copied.
     */
    private static void writeFirstPiece(File file, BufferedOutputStream bufferedOutputStream, long totalSong, long threshold) {
        // A missing source file writes nothing, not even the header.
        if (!file.exists()) {
            IoUtils2.closeQuietly(null, null);
            return;
        }
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            long copied = 0;
            String l;
            // The header records the full song size given by the caller, or the source file's own
            // length when 0 is passed.
            if (totalSong == 0) {
                l = Long.toString(file.length());
            } else {
                l = Long.toString(totalSong);
            }
            int length = l.length();
            // The digit count is padded to two characters; a long has at most 19 digits, so two
            // always fit. Example: 5242880 is written as "07" followed by "5242880".
            String num = length > 9 ? Integer.toString(length) : "0" + Integer.toString(length);
            bufferedOutputStream.write(num.getBytes(), 0, 2);
            bufferedOutputStream.write(l.getBytes(), 0, l.length());
            byte[] staticBuffer = ByteArrayPool.getStatic(1024);
            while (true) {
                int read = bufferedInputStream.read(staticBuffer);
                // The threshold is checked before each read is copied, so output can run past it
                // by up to one buffer of 1024 bytes; a threshold of 1500 copies two chunks, 2048
                // bytes.
                if (read == -1 || copied >= threshold) {
                    break;
                }
                copied += read;
                bufferedOutputStream.write(staticBuffer, 0, read);
            }
            ByteArrayPool.recycle(staticBuffer);
        } catch (IOException e) {
            Logger.Companion.printException("AudioFirstPieceManager", e);
        } finally {
            // Only the input streams are closed here; the caller owns the output stream.
            IoUtils2.closeQuietly(bufferedInputStream, fileInputStream);
        }
    }

    /**
     * Reads the header written by {@link #writeFirstPiece} and copies the remaining content.
     * Returns the size stored in the header.
     */
    private static long readFirstPiece(InputStream inputStream, BufferedOutputStream bufferedOutputStream) {
        long size = 0;
        try {
            byte[] lengthBytes = new byte[2];
            // Returns 0 if the stream ends before the two-digit length or before the size text.
            if (inputStream.read(lengthBytes, 0, 2) == -1) {
                return 0;
            }
            // The header must match writeFirstPiece's layout; a parse failure lands in the catch
            // and returns 0.
            int length = Integer.parseInt(new String(lengthBytes));
            byte[] sizeBytes = new byte[length];
            if (inputStream.read(sizeBytes, 0, length) == -1) {
                return 0;
            }
            size = Long.parseLong(new String(sizeBytes));
            byte[] staticBuffer = ByteArrayPool.getStatic(1024);
            // Everything after the header is copied as-is, so the target receives the piece body
            // without the header.
            while (true) {
                int read = inputStream.read(staticBuffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(staticBuffer, 0, read);
            }
            ByteArrayPool.recycle(staticBuffer);
            return size;
        } catch (Exception e) {
            Logger.Companion.printException("AudioFirstPieceManager", e);
            // Returns the parsed size even if copying the body failed part way.
            return size;
        } finally {
            // Closes the cache stream it was given, so callers must not reuse it.
            IoUtils2.closeQuietly(inputStream);
        }
    }

    /**
     * Builds a key of the form source + "." + MD5 of the file name + "." + resolved source type +
     * ".mqcc". Returns null when the request has no streaming args, comes from any other source,
     * or has an empty file name.
     */
    static String getFirstPieceFileName(MediaRequest mediaRequest) {
        QQMusicStreamingExtraArgs args = mediaRequest.getExtra(QQMusicStreamingExtraArgs.class);
        if (args == null) {
            Logger.Companion.w("AudioFirstPieceManager", "[getFirstPieceFileName] null QQMusicStreamingExtraArgs");
            return null;
        }
        int resolveSourceType = SourceTypeResolver.resolveType(mediaRequest);
        String source = mediaRequest.source;
        if (!source.equals("QQMusicSource")) {
            Logger.Companion.i("AudioFirstPieceManager", "[getFirstPieceFileName] unknown source: " + mediaRequest.source);
            return null;
        }
        String fileName = args.fileName;
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(source);
        stringBuilder.append(".");
        stringBuilder.append(HashUtils.toMD5(fileName));
        stringBuilder.append(".");
        stringBuilder.append(resolveSourceType);
        stringBuilder.append(".mqcc");
        return stringBuilder.toString();
    }

    public final long getFirstPieceFromCache(File file, MediaRequest mediaRequest) {
        String firstPieceFileName = getFirstPieceFileName(mediaRequest);
        if (firstPieceFileName == null) {
            return 0;
        }
        // A matching preloaded file takes priority over the disk cache.
        if (this.preloadFile != null && firstPieceFileName.equals(this.preloadFile.getName())) {
            Logger.Companion.i("AudioFirstPieceManager", "[getFirstPieceFromCache] return preload first piece. size: " + this.preloadSize);
            // Stops a still-running preload so it does not keep writing to the file being moved.
            if (this.preloadIndex > 0) {
                this.preloader.abortTask(this.preloadIndex);
                this.preloadIndex = -1;
            }
            // The old target is deleted first so the rename has a free destination; no rename is
            // done when the preload file already is the target.
            if (file.exists()) {
                file.delete();
            }
            if (!(this.preloadFile.equals(file) || FileUtils.rename(this.preloadFile, file))) {
                Logger.Companion.e("AudioFirstPieceManager", "[getFirstPieceFromCache] failed to rename %s to %s!", this.preloadFile, file);
            }
            // Returns the total size reported by the download, not the number of bytes moved.
            return this.preloadLength;
        }
        long length = 0;
        synchronized (this.diskCacheLock) {
            if (diskCache != null) {
                try {
                    // Returns 0 early when the key is absent or the lookup throws, leaving the
                    // target file untouched.
                    if (!diskCache.isCached(firstPieceFileName)) {
                        Logger.Companion.i("AudioFirstPieceManager", "first piece of this song has not cached before -- " + firstPieceFileName);
                        IoUtils2.closeQuietly(null, null);
                        return 0;
                    }
                } catch (Exception e) {
                    Logger.Companion.printException("AudioFirstPieceManager", e);
                    IoUtils2.closeQuietly(null, null);
                    return 0;
                }
                BufferedOutputStream bufferedOutputStream = null;
                InputStream inputStream = null;
                try {
                    DiskCache.Snapshot snapshot = diskCache.get(firstPieceFileName);
                    if (snapshot != null) {
                        inputStream = snapshot.inputStreams[0];
                        if (inputStream != null) {
                            try {
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                // Opening the target truncates it, so its old content is replaced
                                // by the cached body; a 100 KB buffer matches the one used when
                                // writing.
                                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), 102400);
                            } catch (IOException e) {
                                Logger.Companion.printException("AudioFirstPieceManager", e);
                            }
                            if (bufferedOutputStream != null) {
                                // The returned length comes from the header, which is the whole
                                // song's size rather than the bytes copied.
                                length = readFirstPiece(inputStream, bufferedOutputStream);
                            }
                        }
                        snapshot.close();
                    }
                } catch (IOException e2) {
                    Logger.Companion.printException("AudioFirstPieceManager", e2);
                } finally {
                    // Closing here also covers the early error paths; readFirstPiece may already
                    // have closed the input stream.
                    IoUtils2.closeQuietly(bufferedOutputStream, inputStream);
                }
            }
        }
        Logger.Companion.i("AudioFirstPieceManager", "[getFirstPieceFromCache] got first piece from cache. total length: " + length);
        return length;
    }

    /**
     * totalSong is the total size written to the header, where 0 means use the file length, and threshold is the
     * copy threshold. An entry that already exists returns true without being rewritten.
     */
    boolean addNewFirstPiece(File file, String key, long totalSong, long threshold) {
        // Holding the lock for the whole write keeps two callers from editing the same key at
        // once.
        synchronized (this.diskCacheLock) {
            if (diskCache == null) {
                Logger.Companion.i("AudioFirstPieceManager", "[addNewFirstPiece] disk cache is null!");
                return false;
            }
            try {
                // An existing entry counts as success and is left as it was.
                if (diskCache.isCached(key)) {
                    StringBuilder stringBuilder = new StringBuilder("first piece of this song has cached before -- ");
                    stringBuilder.append(key);
                    return true;
                }
            } catch (Exception e) {
                Logger.Companion.printException("AudioFirstPieceManager", e);
                return false;
            }
            BufferedOutputStream bufferedOutputStream = null;
            DiskCache.Editor editor = null;
            try {
                DiskCache.Snapshot snapshot = diskCache.get(key);
                // An entry found at this point is closed and treated as already present.
                if (snapshot != null) {
                    snapshot.inputStreams[0].close();
                    snapshot.close();
                } else {
                    // If edit returns null, nothing is written and the method still returns true.
                    editor = diskCache.edit(key);
                    if (editor != null) {
                        bufferedOutputStream = new BufferedOutputStream(editor.newOutputStream(0), 102400);
                        writeFirstPiece(file, bufferedOutputStream, totalSong, threshold);
                        // The stream is closed before commit so all buffered bytes reach the
                        // entry.
                        bufferedOutputStream.close();
                        editor.commit();
                        // Cleared after commit so the catch block cannot abort an entry that was
                        // already committed.
                        editor = null;
                    }
                }
                return true;
            } catch (Exception e2) {
                Logger.Companion.printException("AudioFirstPieceManager", e2);
                if (editor != null) {
                    try {
                        // Aborting discards a partly written entry so no truncated piece stays in
                        // the cache.
                        editor.abort();
                    } catch (IOException e3) {
                        Logger.Companion.printException("AudioFirstPieceManager", e3);
                    }
                }
                return false;
            } finally {
                IoUtils2.closeQuietly(bufferedOutputStream);
            }
        }
    }
}
