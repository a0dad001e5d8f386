/*
 * Holds one value under a key. On set, a value that differs is stored and the key is reported
 * through IPC.get().notifyCacheChange.
 */
package com.tencent.qqmusic.module.ipcframework.cache;

import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;

public class Watcher<T> {
    protected final String key;
    protected T value;

    public Watcher(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public void set(T newValue) {
        if (this.isChanged(newValue)) {
            IPCLog.i("Watcher", "[%s][set] data changed: <" + this.value + "> to <" + newValue + ">", new Object[]{this.key});
            this.value = newValue;
            this.notifyChange();
        }

    }

    public T get() {
        return this.value;
    }

    /**
     * The value counts as changed unless both sides are null or equals holds: "a" to "a" is no
     * change, while null to "a" is a change.
     */
    protected boolean isChanged(T newValue) {
        return (newValue != null || this.value != null) && (newValue == null || this.value == null || !this.value.equals(newValue));
    }

    public void notifyChange() {
        IPC.get().notifyCacheChange(this.key);
    }
}
