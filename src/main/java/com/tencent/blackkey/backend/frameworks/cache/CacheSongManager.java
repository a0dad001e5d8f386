/*
 * Keeps a bounded, persisted list of cached song files: finished download buffers are moved into
 * the cache directory, or first encrypted with the device uuid for pay songs, then recorded as
 * entries and trimmed oldest-first to the cache limit. onCreate must run before anything else,
 * because it sets the storage root, preferences, limit and restricted-id set, loads the saved
 * entry list and reconciles it with the directory. A cache path is the song's file name plus a
 * numeric extension equal to its crypto method, so findCachedQuality only needs to test for a file
 * per quality. The entry list is guarded by lock and is written back to preferences after each
 * addition.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.blackkey.backend.frameworks.device.DeviceInfoManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicAudioPlayConfig;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.blackkey.backend.frameworks.file.crypto.FileEncryptor;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.moduler.Export;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.FileUtils;
import com.tencent.blackkey.common.utils.PathUtils;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.storage.Storage;
import com.tencent.component.song.SongId;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Export
public class CacheSongManager
        implements IManager {
    /**
     * Preferences file "lastplaysong", which holds both the serialized entry list and the cache
     * limit.
     */
    private SharedPreferences prefs;

    IModularContext moduleContext;
    /**
     * Guards entries during load, reconcile, add, trim and save; busyPaths is guarded by its own
     * monitor instead.
     */
    private final Object lock = new Object();
    /**
     * Paths that trimEntries leaves on disk; isBusy reads this set under its own monitor.
     */
    private final Set<String> busyPaths = new HashSet<>();
    /**
     * used for restricted songs, memory only
     */
    private Set<SongId> restrictedSongIds;
    /**
     * Maximum number of entries kept. Zero turns caching off in handleBufferFile, and a negative
     * stored value is clamped to zero in onCreate.
     */
    private int cacheLimit;
    /**
     * Ordered oldest first: addEntry appends at the end and trimEntries evicts from index 0, so
     * the position reflects how recently a file was cached.
     */
    private ArrayList<Entry> entries = new ArrayList<>();
    /**
     * Every quality in enum declaration order; findCachedQuality returns the first quality that
     * has a file, so this order sets its preference.
     */
    private static final List<SongQuality> qualities = Arrays.asList(SongQuality.values());
    /**
     * Keyed by path; PendingTaskRemover drops a path's entry when its task ends.
     */
    final Map<String, Disposable> pendingTasks = new HashMap<>();
    private BroadcastReceiver songKeyReceiver;

    /**
     * 缓存文件的根目录
     */
    private Storage cacheConfig;

    @Override
    public void onCreate(IModularContext context) {
        this.moduleContext = context;
        QQMusicAudioPlayConfig playConfig = context.getConfig(QQMusicAudioPlayConfig.class);
        this.cacheConfig = playConfig.getAudioCacheStorage(context);
        this.prefs = context.getRootContext().getSharedPreferences("lastplaysong", Context.MODE_PRIVATE);
        this.restrictedSongIds = Collections.synchronizedSet(new HashSet<SongId>());
        // A limit stored in preferences takes precedence over the configured default cache size.
        int cl = prefs.getInt(KEY_CACHE_LIMIT, playConfig.getDefaultCacheSize(context));
        this.cacheLimit = Math.max(0, cl);
        // Loading must come before removeStaleFiles, which compares the directory contents against
        // the loaded entries.
        loadEntries();
        removeStaleFiles();
        this.songKeyReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                final ArrayList<SongId> keys;
                try {
                    // The extra is expected to be an ArrayList of SongId; if it cannot be read or
                    // cast, the error is logged and the broadcast is ignored.
                    keys = (ArrayList<SongId>) intent.getSerializableExtra(KEY_SONGKEY_LIST);
                } catch (Throwable throwable) {
                    Logger.Companion.e(TAG, "[onReceive] failed to parse keys from intent!", throwable);
                    return;
                }
                if (keys == null) {
                    return;
                }
                Logger.Companion.i(TAG, "[onRestrictedSongAdded] keys: " + keys);
                // In this class ids are only ever added to this set, and they live in memory only.
                restrictedSongIds.addAll(keys);
            }
        };
    }

    @Override
    public void onDestroy(IModularContext context) {
        // songKeyReceiver is never registered, so there is nothing to unregister.
    }

    public final boolean isCachePath(String path) {
        // This is a substring test, so a path that contains the cache root anywhere counts, not
        // only a path that starts with it.
        return path != null && path.contains(cacheConfig.path);
    }

    String getUuid2() {
        return moduleContext.getManager(DeviceInfoManager.class).getUuid();
    }

    public final boolean isRestricted(SongId songId) {
        return restrictedSongIds.contains(songId);
    }

    /**
     * A null or empty path is never reported as busy.
     */
    private boolean isBusy(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        synchronized (busyPaths) {
            return busyPaths.contains(path);
        }
    }

    /**
     * 返回任意音质的已下载的歌曲.
     *
     * @param extras 查询参数
     * @return 返回任意音质的已下载的歌曲.
     */
    public final SongQuality findCachedQuality(QQMusicStreamingExtraArgs extras) {
        for (SongQuality quality : qualities) {
            String path = getCachePath(extras, quality);
            if (!TextUtils.isEmpty(path)) {
                File cacheFile = new File(path);
                if (cacheFile.exists() && cacheFile.isFile()) {
                    return quality;
                }
            }
        }
        return SongQuality.NULL;
    }

    /**
     * The cache path of the song in extras at the given quality.
     */
    public final String getCachePath(QQMusicStreamingExtraArgs extras, SongQuality quality) {
        // Rebuilds the args with only the quality replaced, keeping song type, query data and
        // type, then resolves the path in the usual way.
        return getCachePath(new QQMusicStreamingExtraArgs(extras.songType, quality, extras.uriQueryData, extras.type));
    }

    public final String getCachePath(QQMusicStreamingExtraArgs extras) {
        // Example: a non-KSONG song that needs pay gets method 1, so its file is <fileName>.<uuid
        // hash>.1; a free song gets <fileName>.0 under the cache root.
        final int method = getCryptoMethod(extras);
        final String fileName = QQMusicStreamingExtraArgs.getFileName(extras);
        // root path
        final String cachePath = this.cacheConfig.path;
        final String fileExt = "." + method;

        String path;
        // The uuid hash ties encrypted files to this device, so a different uuid yields a
        // different path and an existing file is no longer found.
        if (method == CRYPTO_METHOD_PLAY_WITH_PAY) {
            // 加密的文件名里带有设备 uuid 的 hash
            path = fileName + "." + getUuid2().hashCode() + fileExt;
        } else {
            path = fileName + fileExt;
        }

        return PathUtils.join(cachePath, path);
    }

    /**
     * 加密格式, 同时也是缓存文件的扩展名
     *
     * 1: 使用设备 uuid 加密
     * 其他: 未加密, 直接移动
     */
    private final static int CRYPTO_METHOD_NONE = 0;
    private final static int CRYPTO_METHOD_PLAY_WITH_PAY = 1;
    private final static int CRYPTO_METHOD_KSONG = 2;
    private final static int CRYPTO_METHOD_DATING = 3;

    /**
     * KSONG is checked first, so a KSONG song that needs pay still gets method 2 and is stored
     * unencrypted; CRYPTO_METHOD_DATING is never returned here.
     */
    private static int getCryptoMethod(QQMusicStreamingExtraArgs extras) {
        if (extras.songType == SongType.KSONG) {
            return CRYPTO_METHOD_KSONG;
        } else if (extras.getNeedPay()) {
            return CRYPTO_METHOD_PLAY_WITH_PAY;
        } else {
            return CRYPTO_METHOD_NONE;
        }
    }

    /**
     * Reconciles the directory with entries: files that no entry references are deleted, then
     * entries whose file was not found are dropped. If the directory is missing or empty, nothing
     * happens and entries stay as they are.
     */
    void removeStaleFiles() {
        synchronized (lock) {
            ArrayList<String> staleFileDeletedPaths = new ArrayList<>();
            File baseDir = new File(cacheConfig.path);
            if (baseDir.exists() && baseDir.isDirectory()) {
                File[] files = baseDir.listFiles();
                if ((files != null) && (files.length != 0)) {
                    for (File file : files) {
                        if ((file != null) && file.exists()) {
                            String path = file.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                boolean exists = false;
                                for (Entry entry : entries) {
                                    if (path.equals(entry.path)) {
                                        exists = true;
                                    }
                                }
                                if (!exists) {
                                    file.delete();
                                } else {
                                    // Collects the paths of listed files that are kept; any entry
                                    // whose path is not in this list is removed below.
                                    staleFileDeletedPaths.add(path);
                                }
                            }
                        }
                    }

                    // Walks forward and steps i back after each removal, so the element that
                    // shifts into slot i is not skipped.
                    for (int i = 0; (i >= 0) && (i < entries.size()); i++) {
                        Entry entry = entries.get(i);
                        if (!staleFileDeletedPaths.contains(entry.path)) {
                            // remove stale entry
                            entries.remove(i);
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the stored string on "@;" and parses each non-empty piece, including any text after
     * the last separator. Example: "5:/a@;7:/b@;" gives "5:/a", then "7:/b", then an empty
     * remainder, so two entries are added.
     */
    private void loadEntries() {
        synchronized (lock) {
            String datas = prefs.getString(KEY_LASTPLAYDATAS, "");
            int nIndex = datas.indexOf(DATA_SEPARATELY);
            while (nIndex != -1) {
                String data = datas.substring(0, nIndex);
                if (data.length() > 0) {
                    Entry entry = parseEntry(data);
                    entries.add(entry);
                }
                datas = datas.substring(nIndex + DATA_SEPARATELY.length());
                nIndex = datas.indexOf(DATA_SEPARATELY);
            }
            if (datas.length() > 0) {
                Entry entry = parseEntry(datas);
                entries.add(entry);
            }
        }
    }

    /**
     * Splits at the first colon, so the path itself may contain colons. A non-numeric id makes
     * Long.parseLong throw NumberFormatException, and data with no colon returns null.
     */
    private Entry parseEntry(String data) {
        int nIndex = data.indexOf(ENTRY_SEPARATELY);
        if (nIndex != -1) {
            Long id = Long.parseLong(data.substring(0, nIndex));
            String path = data.substring(nIndex + ENTRY_SEPARATELY.length());
            return new Entry(id, path);
        }
        return null;
    }

    private void saveEntries() {
        synchronized (lock) {
            // contact all song entries
            StringBuilder datas = new StringBuilder("");
            // Null entries are skipped. Each kept entry is followed by the separator, and
            // loadEntries tolerates the trailing one.
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                if (entry != null) {
                    datas.append(entry.toString()).append(DATA_SEPARATELY);
                }
            }

            String contactedData = datas.toString();
            SharedPreferences.Editor e = prefs.edit();
            e.putString(KEY_LASTPLAYDATAS, contactedData);
            // apply updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            e.apply();
        }
    }

    private void addEntry(Entry entry) {
        synchronized (lock) {
            // Entries compare by path only, so caching the same file again moves it to the end as
            // the newest, carrying the new song id.
            if (entries.contains(entry)) {
                // 如果等于, 则删掉, 重新放最后
                entries.remove(entry);
            }
            entries.add(entry);
            // Trimming runs inside lock; saveEntries then takes lock again, which Java monitors
            // allow because they are reentrant.
            trimEntries();
        }
        saveEntries();
    }

    /**
     * Callers must hold lock. Removes the oldest size-minus-limit entries, for example the first 2
     * of 12 entries when the limit is 10. A busy path's entry is still removed, but its file stays
     * on disk.
     */
    void trimEntries() {
        if (entries.size() <= cacheLimit) {
            return;
        }

        for (int i = entries.size() - cacheLimit; i > 0; i--) {
            Entry entry = entries.remove(0);
            if (entry == null) {
                continue;
            }

            // 正在使用中的文件不删除
            if (!isBusy(entry.path)) {
                File file = new File(entry.path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Reached from Md5MatchCallback after the buffer's md5 matched. If caching is off (limit 0) or
     * the move fails, the buffer is deleted instead of being cached.
     */
    void handleBufferFile(
            final File buffer,
            final String cacheFileName,
            final QQMusicStreamingExtraArgs extras,
            final MediaRequest request,
            final SongId songId) {
        // Because of &&, no move is attempted when the limit is zero.
        if ((cacheLimit > 0) && moveFileTo(buffer, cacheFileName, getCryptoMethod(extras))) {
            addEntry(new Entry(request.id, cacheFileName));
            Logger.Companion.i(TAG,
                    "[handleBufferFile] buffer file saved. path: %s, bitrate: %s, songId: %s",
                    cacheFileName, extras.quality, songId);
        } else {
            Logger.Companion.e(TAG,
                    "[handleBufferFile] failed to move bufferFile from %s to %s! This bufferFile will be deleted! buffer bitrate: $d, songId: %s",
                    buffer.getAbsolutePath(), cacheFileName, extras.quality, songId);
            buffer.delete();
        }
    }

    /**
     * Any existing destination is deleted first. Unencrypted methods move the file directly. Pay
     * songs are encrypted with the uuid bytes into a ".tmp" sibling, which is then moved onto the
     * destination, so a partly encrypted file never sits at the final path.
     */
    private boolean moveFileTo(File from, String to, int cryptoMethod) {
        if (TextUtils.isEmpty(to)) {
            // An empty destination throws, while a missing source only returns false.
            throw new IllegalArgumentException("destPath is empty!");
        } else if (!from.exists()) {
            // source file is not exists!
            return false;
        }

        // ready for to file
        File toFile = new File(to);
        if (toFile.exists()) {
            // delete if exists
            toFile.delete();
        }

        switch (cryptoMethod) {
            case CRYPTO_METHOD_NONE:
            case CRYPTO_METHOD_KSONG:
            case CRYPTO_METHOD_DATING: {
                return FileUtils.moveFile(from, toFile);
            }
            case CRYPTO_METHOD_PLAY_WITH_PAY: {
                try {
                    final String saveToTemp = to + ".tmp";
                    boolean encryptResult =
                            FileEncryptor.encryptFile(from.getPath(), saveToTemp, getUuid2().getBytes());
                    if (encryptResult) {
                        return FileUtils.moveFile(new File(saveToTemp), new File(to));
                    } else {
                        // remove temp file if failed.
                        new File(saveToTemp).delete();
                        return false;
                    }
                } catch (IOException e) {
                    Logger.Companion.error(TAG, e, "[moveFileTo] failed to encryptFile!");
                    return false;
                }
            }
            default:
                Logger.Companion.e(TAG, "[moveFileTo] unknown cryptoMethod: " + cryptoMethod);
                return false;
        }
    }

    /**
     * An entry's identity is its path alone: equals and hashCode ignore songId, which is what
     * contains and remove in addEntry rely on.
     */
    final class Entry {
        long songId;
        String path;

        Entry(long songId, String path) {
            this.songId = songId;
            this.path = path;
        }

        @Override
        public final String toString() {
            // Serialized as "id:path", the form parseEntry reads back.
            return Long.toString(songId) + ENTRY_SEPARATELY + path;
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof Entry) && TextUtils.equals(path, ((Entry) o).path);
        }

        @Override
        public int hashCode() {
            return path == null ? 0 : path.hashCode();
        }
    }

    static final String TAG = "CacheSongManager";

    private final static String DATA_SEPARATELY = "@;";
    private final static String ENTRY_SEPARATELY = ":";
    /**
     * type: String[lastplaysong]
     */
    private final static String KEY_LASTPLAYDATAS = "lastplaysongdatas";
    /**
     * type: int[lastplaysong]
     */
    private final static String KEY_CACHE_LIMIT = "SP_KEY_CACHE_LIMIT";

    /**
     * Intent extra key under which songKeyReceiver reads the list of restricted SongIds.
     */
    public final static String KEY_SONGKEY_LIST = "KEY_SONGKEY_LIST";
}
