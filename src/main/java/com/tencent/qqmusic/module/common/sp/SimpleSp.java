/*
 * Gives typed getters and setters over an Android SharedPreferences file chosen by name. Each
 * factory call builds a new wrapper, but init shares one SharedPreferences per name through a
 * static map, so all wrappers for a name read and write the same store. Every setter commits
 * through Editor.apply. The accessors catch any exception, pass it to CMLog with TAG and fall back
 * to a default, null or no-op; getStrList is the one method without that guard.
 */
package com.tencent.qqmusic.module.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleSp {
    private static final String TAG = "SimplePreference";

    /**
     * Cache of stores keyed by file name, shared by every SimpleSp instance and guarded by locking
     * on the map itself.
     */
    private static final Map<String, SharedPreferences> mSpList = new HashMap<>();

    private SharedPreferences mSp;

    private SimpleSp() {
    }

    public static SimpleSp get(String name) {
        return get(name, Context.MODE_PRIVATE);
    }

    /**
     * Passes MODE_MULTI_PROCESS, but if this name was already opened through get, init reuses that
     * cached store and this mode has no effect.
     */
    public static SimpleSp ipc(String name) {
        return get(name, Context.MODE_MULTI_PROCESS);
    }

    public static SimpleSp get(String name, int mode) {
        SimpleSp simplePreference = new SimpleSp();
        simplePreference.init(name, mode);
        return simplePreference;
    }

    private void init(String name, int mode) {
        // Only the first call for a name passes its mode on; later calls return the cached store
        // whatever mode they give, e.g. get("a") then ipc("a") both yield the private-mode store.
        synchronized (mSpList) {
            mSp = mSpList.get(name);
            if (mSp == null) {
                mSp = Global.getContext().getSharedPreferences(name, mode);
                mSpList.put(name, mSp);

            }
        }
    }

    public void setString(String key, String value) {
        try {
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following get sees the new value.
            mSp.edit().putString(key, value).apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    public void setInt(String key, int value) {
        try {
            mSp.edit().putInt(key, value).apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    /**
     * All pairs go through one editor and one apply; a null list or a null Integer throws inside
     * the try before apply, so nothing from this call is stored.
     */
    public void setStrToIntPair(List<Pair<String, Integer>> pairs) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            for (Pair<String, Integer> pair : pairs) {
                editor.putInt(pair.first, pair.second);
            }
            editor.apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    public void setStrToStrPair(List<Pair<String, String>> pairs) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            for (Pair<String, String> pair : pairs) {
                editor.putString(pair.first, pair.second);
            }
            editor.apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    public void setStrList(String key, List<String> strList, String splitStr) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            String fontLevelString = "";
            // first keeps the separator off the front, e.g. ["a","b","c"] with "," is stored as
            // "a,b,c"; an empty list stores "".
            boolean first = true;
            for (String s : strList) {
                if (first) {
                    fontLevelString += s;
                    first = false;
                } else {
                    fontLevelString += (splitStr + s);
                }
            }
            editor.putString(key, fontLevelString);
            editor.apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    public List<String> getStrList(String key, String splitStr) {
        List<String> strList = new ArrayList<>();
        // A missing or empty value gives an empty list, never null; unlike the other accessors,
        // nothing here is caught.
        String strListStr = mSp.getString(key, "");
        if (!TextUtils.isEmpty(strListStr)) {
            // split reads splitStr as a regular expression and drops trailing empty pieces, so
            // "a,b,," with "," gives [a, b].
            strList.addAll(Arrays.asList(strListStr.split(splitStr)));
        }
        return strList;
    }

    public String getString(String key) {
        String result = null;
        try {
            result = mSp.getString(key, null);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return result;
    }

    public String getString(String key, String defValue) {
        String result = defValue;
        try {
            result = mSp.getString(key, defValue);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return result;
    }

    /**
     * Returns -1 both for a missing key and a failed read, so a stored -1 cannot be told apart
     * from no value.
     */
    public int getInt(String key) {
        int result = -1;
        try {
            result = mSp.getInt(key, -1);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return result;
    }

    public int getInt(String key, int defValue) {
        int result = defValue;
        try {
            result = mSp.getInt(key, defValue);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return result;
    }

    public void setMap(Map<String, String> result) {
        try {
            SharedPreferences.Editor editor = mSp.edit();
            for (Map.Entry<String, String> entry : result.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    public void setBoolean(String key, boolean value) {
        try {
            mSp.edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    /**
     * defValue comes back when the key is absent or the read throws, e.g. when the key holds a
     * non-boolean value.
     */
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return mSp.getBoolean(key, defValue);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return defValue;
    }

    public void setLong(String key, long value) {
        try {
            mSp.edit().putLong(key, value).apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return mSp.getLong(key, defValue);
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return defValue;
    }

    /**
     * Returns null, not an empty map, when reading fails.
     */
    public Map<String, ?> getAll() {
        try {
            return mSp.getAll();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
        return null;
    }

    public void remove(String key) {
        try {
            mSp.edit().remove(key).apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }

    /**
     * Empties the whole named file, which every wrapper for that name shares.
     */
    public void clear() {
        try {
            mSp.edit().clear().apply();
        } catch (Exception e) {
            CMLog.p.c(TAG, e);
        }
    }
}
