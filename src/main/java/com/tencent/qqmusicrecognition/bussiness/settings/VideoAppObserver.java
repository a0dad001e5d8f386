package com.tencent.qqmusicrecognition.bussiness.settings;

import android.os.FileObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Watches a partner video app's file for its events; an observer calls {@link #callback} on the
 * events that tell the app was used.
 */
public abstract class VideoAppObserver extends FileObserver {
    public Function0<Unit> callback;

    public VideoAppObserver(String path, int mask) {
        super(path, mask);
    }
}
