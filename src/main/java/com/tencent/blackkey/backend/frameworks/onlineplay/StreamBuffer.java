/*
 * Declares a size-bounded stream buffer that keeps a cached start-end byte range for each file and
 * accepts media request collectors.
 */
package com.tencent.blackkey.backend.frameworks.onlineplay;

import android.util.Pair;

import com.tencent.blackkey.media.file.MediaRequest;

import java.io.File;

public interface StreamBuffer {
    long getMaxSize();

    long getMinSize();

    void updateRange(File file, long start, long end);

    Pair<Long, Long> getCachedRange(File file);

    void addCollector(MediaRequest mediaRequest);
}
