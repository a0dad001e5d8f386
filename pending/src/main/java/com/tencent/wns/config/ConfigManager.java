/*
 * Keeps one process-wide map from section name to encoded attribute bytes, read from a serialized
 * file in the app's private files directory when the singleton is built. The constructor loads
 * that file, decodes its "WNSSettting" section into timeout values in milliseconds, and sends the
 * map out through WnsNotify. A file that fails to decode is deleted and replaced by an empty map.
 * Callers can read the map, merge newer sections into a map with mergeConfig, and send an update
 * event. getConfig, mergeConfig and notifyConfigUpdate lock on the instance, while applyConfig
 * does not.
 */
package com.tencent.wns.config;

import android.content.Context;
import android.util.Log;

import com.tencent.base.AppContext;
import com.tencent.wns.log.WnsLogger;
import com.tencent.wns.service.WnsNotify;
import com.wup.codec.attribute.AttributeMap;
import com.wup.protocol.error.DecodeException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigManager extends Observable {
    /**
     * Created eagerly when the class loads, so the constructor, including its file read, runs
     * once, and getInstance always returns this object.
     */
    private static ConfigManager sInstance = new ConfigManager();
    public String configFileName;
    public Context context;
    public Map<String, byte[]> config;
    /**
     * A ConcurrentHashMap lets applyConfig, which holds no lock, write entries while other threads
     * read them.
     */
    ConcurrentHashMap<String, Long> timeoutMap;
    
    private ConfigManager() {
        this.configFileName = "wns_configV1";
        this.config = null;
        this.timeoutMap = new ConcurrentHashMap<String, Long>();
        this.context = null;
        synchronized (this) {
            this.context = AppContext.getContext();
            final Map<String, byte[]> config = loadConfig(this.configFileName, this.context);
            this.config = config;
            if (this.config != null) {
                try {
                    applyConfig(this.config);
                    notifyConfigUpdate(this.config);
                    WnsLogger.i("ConfigManager", "config file exists!");
                }
                catch (DecodeException ex) {
                    deleteConfig(this.configFileName, this.context);
                    this.config = new HashMap<String, byte[]>();
                    WnsLogger.e("ConfigManager", "config file is broken", ex);
                }
            }
            else {
                // Callers of getConfig then get an empty map rather than null when no file was
                // loaded.
                this.config = new HashMap<String, byte[]>();
                WnsLogger.e("ConfigManager", "config file not exists!");
            }
            // Stored in milliseconds: 2592000000 is 30 days, 20000 is 20 seconds and 120000 is 120
            // seconds.
            this.timeoutMap.put("ClearExpireOperator", 2592000000L);
            this.timeoutMap.put("BindWaitTimeMin", 20000L);
            this.timeoutMap.put("BindWaitTimeMax", 120000L);
        }
    }
    
    public static synchronized ConfigManager getInstance() {
        return ConfigManager.sInstance;
    }
    
    // Settings hold days (ClearExpireOperator) and seconds (BindWaitTime*); stored as milliseconds.
    public void applyConfig(final Map<String, byte[]> map) {
        try {
            final String s = new String("WNSSettting");
            if (map != null && map.containsKey(s)) {
                final byte[] e = map.get(s);
                if (e != null) {
                    final AttributeMap attributes = new AttributeMap();
                    attributes.setEncoding("UTF-8");
                    attributes.decode(e);
                    final String s2 = (String)attributes.getValue("ClearExpireOperator", true, null);
                    if (s2 != null) {
                        // For example, a value of "7" becomes 7 * 86400000 = 604800000 ms.
                        this.timeoutMap.put("ClearExpireOperator", Long.parseLong(s2) * 86400000L);
                    }
                    final String s3 = (String)attributes.getValue("BindWaitTimeMin", true, null);
                    if (s3 != null) {
                        // For example, "30" becomes 30000 ms.
                        this.timeoutMap.put("BindWaitTimeMin", Long.parseLong(s3) * 1000L);
                    }
                    final String s4 = (String)attributes.getValue("BindWaitTimeMax", true, null);
                    if (s4 != null) {
                        this.timeoutMap.put("BindWaitTimeMax", Long.parseLong(s4) * 1000L);
                    }
                }
            }
        }
        catch (DecodeException ex) {
            throw ex;
        }
        catch (NumberFormatException ex) {
            WnsLogger.e("ConfigManager", "NumberFormatException fail!");
        }
        catch (Exception ex2) {
            WnsLogger.e("ConfigManager", "Exception fail!");
        }
    }
    
    private Map<String, byte[]> loadConfig(final String s, final Context context) {
        if (s != null && context != null) {
            synchronized (this) {
                ObjectInputStream objectInputStream = null;
                FileInputStream openFileInput = null;
                try {
                    // The absolute path is built only to test whether the file exists.
                    // openFileInput opens the same name relative to the files directory.
                    final String string = context.getFilesDir().getAbsolutePath() + File.separator + s;
                    if (new File(string).exists()) {
                        openFileInput = context.openFileInput(s);
                        if (openFileInput != null) {
                            objectInputStream = new ObjectInputStream(new BufferedInputStream(openFileInput));
                            // Any exception while reading is logged and null is returned, which
                            // the constructor treats the same as a missing file.
                            final Map<String, byte[]> map = (Map<String, byte[]>)objectInputStream.readObject();
                            return map;
                        }
                    }
                }
                catch (Exception ex2) {
                    Log.e("ConfigManager", "loadConfig fail", ex2);
                }
                finally {
                    // Closing the object stream also closes the buffered and file streams beneath
                    // it. The file stream is closed directly only when the object stream was never
                    // built.
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        }
                        catch (IOException ex3) {
                            WnsLogger.e("ConfigManager", "loadConfig fail", ex3);
                        }
                    }
                    else if (openFileInput != null) {
                        try {
                            openFileInput.close();
                        }
                        catch (IOException ex4) {
                            WnsLogger.e("ConfigManager", "loadConfig fail", ex4);
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }
    
    private void deleteConfig(final String s, final Context context) {
        if (s != null && context != null) {
            synchronized (this) {
                try {
                    final File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + s);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                catch (Exception ex) {
                    WnsLogger.e("ConfigManager", "delete Config fail!", ex);
                }
            }
        }
    }
    
    public final synchronized Map<String, byte[]> getConfig() {
        return this.config;
    }
    
    // Copies new sections into map; for existing sections, entries of map2 overwrite those in map.
    public final synchronized boolean mergeConfig(final Map<String, byte[]> map, final Map<String, byte[]> map2) {
        // Returns false without touching either map if one of them is null.
        if (map != null && map2 != null) {
            for (final String s : map2.keySet()) {
                if (!map.containsKey(s)) {
                    map.put(s, map2.get(s));
                }
                else {
                    final byte[] array = map.get(s);
                    final AttributeMap destBody = new AttributeMap();
                    destBody.setEncoding("UTF-8");
                    // A DecodeException from either section is not caught here and reaches the
                    // caller. Sections merged before it stay merged.
                    destBody.decode(array);
                    final byte[] array2 = map2.get(s);
                    final AttributeMap srcBody = new AttributeMap();
                    srcBody.setEncoding("UTF-8");
                    srcBody.decode(array2);
                    for (final String s2 : srcBody.keySet()) {
                        destBody.put(s2, srcBody.getValue(s2, true, null));
                        WnsLogger.i("ConfigManager", "destBody " + s2 + " = " + destBody.getValue(s2, true, null));
                    }
                    // For example, a section holding {A=1, B=2} in map and {B=3, C=4} in map2 is
                    // stored back in map as the encoding of {A=1, B=3, C=4}.
                    map.put(s, destBody.encode());
                }
            }
            return true;
        }
        return false;
    }
    
    public final void notifyConfigUpdate(final Map<String, byte[]> map) {
        synchronized (this) {
            try {
                // Sends event type 1 with the map as its payload. Any failure is logged and not
                // passed on to the caller.
                WnsNotify.sendEvent(1, 0, map);
            }
            catch (Exception ex) {
                WnsLogger.e("ConfigManager", "notifyUpdateConfig fail!", ex);
            }
        }
    }
}
