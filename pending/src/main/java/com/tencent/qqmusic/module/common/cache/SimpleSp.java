/*
 * Wraps Android SharedPreferences for one named bucket and keeps a process-wide cache of
 * SharedPreferences instances keyed by bucket name, so each get call returns a new SimpleSp that
 * shares the stored instance for that name. Most accessors catch any exception, log it through
 * CMLog.p.a with TAG, and return the caller's default, -1 or null instead of throwing. Writes go
 * through an Editor and apply(): memory is updated at once and the disk write happens in the
 * background. String lists are stored as one string joined by a separator and split back with it.
 */
package com.tencent.qqmusic.module.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;

import j.b.h0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleSp {
    public static final String TAG = "SimplePreference";

    /**
     * Shared by every SimpleSp in the process. It is read and written only inside init, under a
     * lock on this map, because a plain HashMap is not safe for concurrent use.
     */
    public static final Map<String, SharedPreferences> mSpList = new HashMap<String, SharedPreferences>();
    public SharedPreferences mSp;

    /**
     * Uses Context.MODE_PRIVATE.
     */
    public static SimpleSp get(String bucketName) {
        return get(bucketName, Context.MODE_PRIVATE);
    }

    /**
     * The mode only takes effect the first time a bucket name is seen. Later calls for the same
     * name get the cached instance, whatever mode they pass.
     */
    public static SimpleSp get(String bucketName, int mode) {
        SimpleSp sp = new SimpleSp();
        sp.init(bucketName, mode);
        return sp;
    }

    // Reuses the cached SharedPreferences for this name, creating it on first use.
    private void init(String bucketName, int mode) {
        // Holding the lock makes the lookup and the insert one atomic step, so two threads cannot
        // each create and store an instance for the same name.
        synchronized (mSpList) {
            mSp = mSpList.get(bucketName);
            if (mSp == null) {
                // Global.getContext() must already return a usable Context before the first get
                // for any bucket.
                mSp = Global.getContext().getSharedPreferences(bucketName, mode);
                mSpList.put(bucketName, mSp);
            }
        }
    }

    public void clear() {
        try {
            mSp.edit().clear().apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    /**
     * A failure yields null rather than an empty map, so callers must check for null.
     */
    public Map<String, ?> getAll() {
        try {
            return mSp.getAll();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return null;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return mSp.getBoolean(key, defValue);
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return defValue;
        }
    }

    /**
     * With the -1 default, a stored -1 cannot be told apart from a missing key.
     */
    public int getInt(String key) {
        try {
            return mSp.getInt(key, -1);
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return -1;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return mSp.getInt(key, defValue);
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return defValue;
        }
    }

    public long getLong(String key, long v) {
        try {
            return mSp.getLong(key, v);
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return v;
        }
    }

    /**
     * The separator is handled as a regular expression by String.split, and trailing empty parts
     * are dropped. For example, "a,b,," split on "," gives [a, b]. A missing or empty value gives
     * an empty list. This method has no try/catch, so errors reach the caller.
     */
    public List<String> getStrList(String key, String separator) {
        List<String> result = new ArrayList<>();
        String str = mSp.getString(key, "");
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split(separator);
            List<String> list = Arrays.asList(arr);
            result.addAll(list);
        }
        return result;
    }

    public String getString(String key) {
        try {
            return mSp.getString(key, null);
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return null;
        }
    }

    public String getString(String key, String defaultValue) {
        try {
            return mSp.getString(key, defaultValue);
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
            return defaultValue;
        }
    }

    public void setBoolean(String key, boolean value) {
        try {
            mSp.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    public void setInt(String key, int value) {
        try {
            mSp.edit().putInt(key, value).apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    public void setLong(String key, long value) {
        try {
            mSp.edit().putLong(key, value).apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    /**
     * All entries are put on one Editor and applied once. An exception before apply() means none
     * of them is written.
     */
    public void setMap(Map<String, String> map) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            for (Map.Entry<String, String> item : map.entrySet()) {
                editor.putString(item.getKey(), item.getValue());
            }
            editor.apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    /**
     * Example: [a, b, c] with "," is stored as "a,b,c". The separator is added only when the text
     * built so far is non-empty, so leading empty items vanish: ["", b] is stored as "b". An empty
     * list stores "", which getStrList reads back as an empty list.
     */
    public void setStrList(String key, List<String> list, String separator) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            String str = "";
            for (String item : list) {
                if (TextUtils.isEmpty(str)) {
                    str += item;
                } else {
                    str = str + separator + item;
                }
            }
            editor.putString(key, str);
            editor.apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    /**
     * Each Integer value is unboxed for putInt. A null second value throws, the exception is
     * logged, and the whole batch is left unapplied.
     */
    public void setStrToIntPair(@h0 List<Pair<String, Integer>> items) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            for (Pair<String, Integer> item : items) {
                editor.putInt(item.first, item.second);
            }
            editor.apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    public void setStrToStrPair(@h0 List<Pair<String, String>> items) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            for (Pair<String, String> item : items) {
                editor.putString(item.first, item.second);
            }
            editor.apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }

    public void setString(String key, String url) {
        try {
            mSp.edit().putString(key, url).apply();
        } catch (Exception e) {
            CMLog.p.a(TAG, e);
        }
    }
}
