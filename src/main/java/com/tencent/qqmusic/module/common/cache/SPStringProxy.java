package com.tencent.qqmusic.module.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.sp.SimpleSp;

/**
 * A string kept in SharedPreferences: get() returns the stored value, generating and storing it
 * when none is stored yet (a null from generate() is not stored).
 */
public abstract class SPStringProxy {
    private final String spName;
    private final String key;

    public SPStringProxy(Context context, String spName, String key) {
        this.spName = spName;
        this.key = key;
    }

    protected abstract String generate();

    private SimpleSp sp() {
        return SimpleSp.get(spName, Context.MODE_PRIVATE);
    }

    public synchronized String get() {
        String value = sp().getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = generate();
            if (value != null) {
                sp().setString(key, value);
            }
        }
        return value;
    }

    public synchronized void set(String value) {
        sp().setString(key, value);
    }

    /** Generates again and stores the result. */
    public synchronized void forceUpdate() {
        String value = generate();
        if (value != null) {
            sp().setString(key, value);
        }
    }
}
