package com.tencent.blackkey.backend.frameworks.streaming.audio.query;

import com.tencent.blackkey.backend.frameworks.cache.CacheSongManager;
import com.tencent.blackkey.backend.frameworks.streaming.audio.CacheSource;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import java.io.File;

/**
 * Finds the cache file a source keeps at a path.
 */
public class CacheFileQuery implements IManager {
    private IModularContext context;

    @Override
    public void onCreate(IModularContext context) {
        this.context = context;
    }

    @Override
    public void onDestroy(IModularContext context) {
    }

    /**
     * The file at path when the given source's cache holds it, null otherwise.
     */
    public File find(String path, CacheSource source) {
        if (source != CacheSource.QQMusic || path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile() || !context.getManager(CacheSongManager.class).isCachePath(path)) {
            return null;
        }
        return file;
    }
}
