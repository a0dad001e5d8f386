/*
 * Creates a value once, on the first get, and returns that same value afterwards, using
 * double-checked locking on the instance.
 */
package com.tencent.base.misc;

public abstract class Lazy<T> {
    private volatile T value;

    protected abstract T create();

    public final T get() {
        if (value != null) {
            return value;
        }
        synchronized (this) {
            // If create returns null, value stays null and the next get calls create again.
            if (value == null) {
                value = create();
            }
        }
        return value;
    }
}
