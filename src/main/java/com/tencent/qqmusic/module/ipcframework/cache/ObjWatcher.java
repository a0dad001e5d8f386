/*
 * Watcher for Watchable values: change detection defers to the current value's isChanged, and log
 * lines use shortMessage instead of toString. Setting a value that counts as changed stores it and
 * fires the inherited cache-change notification for the key.
 */
package com.tencent.qqmusic.module.ipcframework.cache;

import com.tencent.qqmusic.module.ipcframework.toolbox.IPCLog;

public class ObjWatcher<T extends Watchable> extends Watcher<T> {
    public ObjWatcher(String key, T value) {
        super(key, value);
    }

    public void set(T newValue) {
        if (this.isValueChanged(newValue)) {
            IPCLog.i("ObjectWatcher", "[%s][set] data changed: <%s> to <%s>", new Object[]{this.key, this.value == null ? "null" : ((Watchable)this.value).shortMessage(), newValue != null ? newValue.shortMessage() : "null"});
            this.value = newValue;
            this.notifyChange();
        }

    }

    /**
     * Two nulls mean no change and a single null means a change. Otherwise the old value decides,
     * as old.isChanged(newValue).
     */
    private boolean isValueChanged(T newValue) {
        if (newValue == null && this.value == null) {
            return false;
        } else if (newValue != null && this.value != null) {
            return ((Watchable)this.value).isChanged(newValue);
        } else {
            return true;
        }
    }

    /**
     * Routes the base class's check to the same Watchable-based rule.
     */
    @Override
    protected final boolean isChanged(T value) {
        return this.isValueChanged(value);
    }

    @Override
    public void notifyChange() {
        IPCLog.i("ObjectWatcher", "[%s][notifyChange] data change to <%s>", new Object[]{this.key, this.value == null ? "null" : ((Watchable)this.value).shortMessage()});
        super.notifyChange();
    }
}
