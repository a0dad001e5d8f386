package com.tencent.blackkey.backend.frameworks.o.a.i;

import androidx.annotation.Nullable;

import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.media.file.task.FileTask;
import com.tencent.blackkey.media.source.MediaSourceProvider;

import java.util.List;

public final class LoadStrategyUtil {
    /**
     * Returns the first file task that one of the given sources provides for the request, or null.
     */
    @Nullable
    public static FileTask loadFirstAvailable(List<MediaSourceProvider> sources, MediaRequest request, boolean preferNative) {
        // Sources are tried in list order, so earlier providers win; an empty list yields null.
        for (MediaSourceProvider provider : sources) {
            FileTask task = provider.getFileStore().obtainTask(request, false);
            if (task != null) {
                return task;
            }
        }
        return null;
    }
}
