/*
 * Keeps one config value of type T, loaded from a local cache file and from a subclass-issued
 * server request, and fans every new value out to registered holders that parse it into typed
 * views. updateConfig(T,int) is where each value lands: it re-parses all holders, calls
 * parseConfig, writes successful server values back to the cache, and may post a sticky
 * ConfigEvent. Cache loads run on an io thread and are skipped once a server value has parsed
 * successfully. Holders are keyed by class and tag, are reference-counted, and the holder map
 * doubles as their lock.
 */
package com.tencent.blackkey.common.frameworks.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.blackkey.common.frameworks.caching.CacheBytesManager;
import com.tencent.blackkey.common.utils.IoUtils2;
import com.tencent.blackkey.common.log.Logger;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 配置基类
 */

public abstract class BasicConfig<T> {

    private static final String CONFIG_CACHE_DIR = "config";
    /**
     * Fallback directory under the system data directory, used only when the app-specific path is
     * empty.
     */
    private static final String CONFIG_CACHE_PATH = Environment.getDataDirectory() + File.separator + CONFIG_CACHE_DIR + File.separator;
    /**
     * Source codes passed as from; only UPDATE_FROM_SERVER values are written back to the cache
     * file and set the server flag.
     */
    protected static final int UPDATE_FROM_CACHE = 200;
    protected static final int UPDATE_FROM_SERVER = 100;
    protected static final String TAG_PREFIX = "Config#";
    protected final String TAG;
    private final Context context;
    private final Map<HolderKey, ConfigHolder> configHolders = new HashMap<>();
    private final Object mCacheFileLock = new Object();
    /**
     * Serializes updateConfig with the cache loader's flag check, so a cache value cannot be
     * applied after a successful server value.
     */
    private final Object mConfigUpdateLock = new Object();
    /**
     * Latest value handed to updateConfig, including null; holders registered later parse it
     * straight away.
     */
    private T data = null;
    /**
     * Set after a successful server parse and cleared by updateConfigFromServer; while set, cache
     * loads are dropped.
     */
    private volatile boolean mConfigFromServerUpdated = false;

    protected BasicConfig(Context context) {
        this.TAG = TAG_PREFIX + getClass().getSimpleName();
        this.context = context;
    }

    /**
     * Returns true only when a new holder is created. For an existing key the reference count
     * rises, the passed parser is ignored, nothing is re-parsed and false is returned; each call
     * needs a matching unregisterHolder.
     */
    public <R> boolean registerHolder(Class<R> clazz, String tag, BiFunction<T, Class<R>, R> parser) {
        ConfigHolder<T, R> holder;
        synchronized (configHolders) {
            HolderKey key = new HolderKey(clazz, tag);
            if ((holder = configHolders.get(key)) != null) {
                holder.incRef();
                return false;
            } else {
                holder = new ConfigHolder<>(clazz, null, parser);
                configHolders.put(key, holder);
                holder.incRef();
            }
            // Local copy so the holder parses one consistent value. Parsing runs under the map lock,
            // so a concurrent updateConfig parses its newer value into the holder afterwards.
            T data = this.data;
            if (data != null) {
                holder.parse(data);
            }
        }
        return true;
    }

    /**
     * Unknown keys are a no-op; the holder is removed when its count reaches zero.
     */
    public <R> void unregisterHolder(final Class<R> clazz, final String tag) {
        synchronized (configHolders) {
            HolderKey key = new HolderKey(clazz, tag);
            ConfigHolder<T, R> holder;
            if ((holder = configHolders.get(key)) == null) {
                return;
            }
            holder.decRef();
            if (holder.noRef()) {
                configHolders.remove(key);
            }
        }
    }

    /**
     * Null when no holder exists or it has not parsed a value yet; a failed parse leaves the
     * holder's previous value in place.
     */
    public <R> R getData(final Class<R> clazz, final String tag) {
        ConfigHolder<T, R> holder;
        synchronized (configHolders) {
            holder = configHolders.get(new HolderKey(clazz, tag));
            return holder != null ? (R) holder.getData() : null;
        }
    }

    /**
     * The nested calls re-enter the same monitor, so the check and the registration happen
     * atomically. If a holder exists but its value is null, another reference is added and null is
     * returned.
     */
    public <R> R getOrRegister(final Class<R> clazz, final String tag, BiFunction<T, Class<R>, R> parser) {
        synchronized (configHolders) {
            R data;
            if ((data = getData(clazz, tag)) != null) {
                return data;
            }
            registerHolder(clazz, tag, parser);
            return getData(clazz, tag);
        }
    }

    /**
     * The cache read finishes asynchronously, possibly after a server value; the flag check then
     * keeps the older cache data from replacing it.
     */
    public void updateConfig() {
        Logger.Companion.i(TAG, "[updateConfig]");
        updateConfigFromCache();
        updateConfigFromServer();
    }

    public void updateConfigFromCache() {
        Logger.Companion.i(TAG, "[updateConfigFromCache]");
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                final byte[] bytes = readConfigFromCacheFile();
                if (bytes != null) {
                    // The check and the apply share the lock updateConfig takes, so a server
                    // update cannot run between them.
                    synchronized (mConfigUpdateLock) {
                        if (!mConfigFromServerUpdated) {
                            updateConfig(deserialize(bytes), UPDATE_FROM_CACHE);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action() {
            @Override
            public void run() throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.Companion.e(TAG, "[updateConfigFromCache] ex", throwable);
            }
        });
    }

    public void updateConfigFromServer() {
        Logger.Companion.i(TAG, "[updateConfigFromServer]");
        // Clearing the flag lets cache loads apply again until this request's response parses
        // successfully.
        mConfigFromServerUpdated = false;
        sendConfigRequest();
    }

    /**
     * Called when data is null, or when parseConfig returns false or throws.
     */
    protected void onConfigUpdateError(int form) {
    }

    public void updateConfig(T data, int from) {
        Logger.Companion.i(TAG, "[updateConfig] form=" + from);

        synchronized (mConfigUpdateLock) {
            boolean success = false;
            // Stored before validation, so even null or a value parseConfig rejects becomes what
            // new holders parse.
            this.data = data;

            synchronized (configHolders) {
                for (ConfigHolder holder : configHolders.values()) {
                    holder.parse(data);
                }
            }

            if (data != null) {
                try {
                    success = parseConfig(data, from);
                } catch (Exception e) {
                    Logger.Companion.error(TAG, e, "[updateConfig] failed to parse");
                }

                // Cache-sourced values are not written back; for example from=200 with success
                // leaves the file and the flag unchanged.
                if (success && from == UPDATE_FROM_SERVER) {
                    mConfigFromServerUpdated = true;
                    saveConfigToCache(serialize(data));
                }

                if (!success) {
                    onConfigUpdateError(from);
                }
            } else {
                onConfigUpdateError(from);
            }

            final int event;
            if ((event = getEventType(from)) != 0) {
                // Replacing the sticky event means subscribers that register later see only the
                // latest result.
                EventBus.getDefault().removeStickyEvent(ConfigEvent.class);
                EventBus.getDefault().postSticky(new ConfigEvent(event, success));
            }
        }
    }

    /**
     * Returning 0 suppresses the event; subclasses choose a nonzero type per source.
     */
    protected int getEventType(int from) {
        return 0;
    }

    protected abstract byte[] serialize(T data);

    protected abstract T deserialize(byte[] data);

    /**
     * This class never calls updateConfig with UPDATE_FROM_SERVER itself, so the server path
     * depends on the subclass passing that code.
     */
    protected abstract void sendConfigRequest();

    protected abstract boolean parseConfig(T data, int from);

    /**
     * Deletes every file in the config directory whose name lacks the current version name, the
     * active cache file included unless its name contains it; with version "2.1", "c_2.1" is kept
     * and "c_2.0" deleted.
     */
    public void deleteOldConfig() {
        String configCachePath = getConfigCachePath();
        if (configCachePath != null) {
            File configDir = new File(configCachePath);
            File[] files = configDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return !filename.contains("" + getAppVersion());
                }
            });

            if (files != null) {
                for (File file : files) {
                    try {
                        file.getName();
                        file.delete();
                    } catch (Exception e) {
                        Logger.Companion.e(TAG, "[deleteOldConfig.run] %s", e.toString());
                    }
                }
            }
        }
    }

    protected abstract String getConfigCacheFileName();

    /**
     * Resolving the path also creates the config directory as a side effect.
     */
    public boolean cacheFileExists() {
        File file = new File(getConfigCachePath(), getConfigCacheFileName());
        return file.exists();
    }

    /**
     * The path already ends with a separator, so the file name is appended directly;
     * FileOutputStream truncates the old file, and errors are only logged.
     */
    protected void saveConfigToCache(final byte[] data) {
        Logger.Companion.i(TAG, "[saveConfigToCache] version=" + getAppVersion());

        if (data == null) {
            return;
        }

        final String configDirPath = getConfigCachePath();
        if (configDirPath != null) {
            synchronized (mCacheFileLock) {
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(configDirPath + getConfigCacheFileName());
                    fos.write(data, 0, data.length);
                    fos.flush();
                } catch (Exception e) {
                    Logger.Companion.e(TAG, "[saveConfigToCache] " + e.toString());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            Logger.Companion.e(TAG, "[saveConfigToCache] fos.close:" + e.toString());
                        }
                    }
                }
            }
        } else {
            Logger.Companion.e(TAG, "[saveConfigToCache] configDirPath is null");
        }
    }

    /**
     * Returns the whole file, or null when the directory is unavailable, the file is missing or
     * reading fails.
     */
    private byte[] readConfigFromCacheFile() {
        Logger.Companion.i(TAG, "[readConfigFromCacheFile] version=" + getAppVersion());

        final String configDirPath = getConfigCachePath();
        byte[] config = null;
        if (configDirPath != null) {
            synchronized (mCacheFileLock) {
                BufferedInputStream bufInput = null;
                ByteArrayOutputStream outStream = null;
                try {
                    bufInput = new BufferedInputStream(new FileInputStream(configDirPath + getConfigCacheFileName()));
                    outStream = new ByteArrayOutputStream();
                    // One pooled 2048-byte buffer is reused for each chunk, and only the bytes
                    // read are copied out.
                    byte[] buf = CacheBytesManager.getInstance().getBytePool().getBuf(2048);
                    int read;
                    while ((read = bufInput.read(buf)) != -1) {
                        outStream.write(buf, 0, read);
                    }
                    config = outStream.toByteArray();
                    CacheBytesManager.getInstance().getBytePool().returnBuf(buf);
                } catch (Exception e) {
                    Logger.Companion.w(TAG, "[readConfigFromCacheFile] " + e.toString());
                } finally {
                    IoUtils2.closeQuietly(bufInput, outStream);
                }
            }
        } else {
            Logger.Companion.e(TAG, "[readConfigFromCacheFile] configDirPath is null");
        }

        return config;
    }

    /**
     * Builds <dataDir>/config/, deleting a plain file at that path so mkdirs can create the
     * directory; returns null when the directory cannot be ensured.
     */
    private String getConfigCachePath() {
        String configDirPath = context.getApplicationInfo().dataDir + File.separator + CONFIG_CACHE_DIR + File.separator;
        if (TextUtils.isEmpty(configDirPath)) {
            configDirPath = CONFIG_CACHE_PATH;
        }

        boolean ensureDir = false;
        File configDirFile;
        try {
            configDirFile = new File(configDirPath);
            if (configDirFile.exists()) {
                if (!configDirFile.isDirectory()) {
                    configDirFile.delete();
                    ensureDir = false;
                } else {
                    ensureDir = true;
                }
            }
            if (!ensureDir) {
                ensureDir = configDirFile.mkdirs();
            }
        } catch (Exception e) {
            Logger.Companion.e(TAG, "[getConfigCachePath] configDirPath=%s,e=%s", configDirPath, e.toString());
            ensureDir = false;
        }

        Logger.Companion.i(TAG, "[getConfigCachePath] ensureDir=" + ensureDir);
        if (ensureDir) {
            return configDirPath;
        } else {
            return null;
        }
    }

    /**
     * Falls back to "error", which then acts as the version in cache-file names and cleanup.
     */
    private String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.Companion.error(TAG, e, "[getAppVersion] failed to get package info");
        }
        return "error";
    }
}
