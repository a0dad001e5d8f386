package com.tencent.qqmusic.module.ipcframework.cache;

/** A cached value that says itself whether a new value differs, and how to print it briefly. */
public interface Watchable {
    boolean isChanged(Object newValue);

    String shortMessage();
}
