/*
 * Wraps DiskLruCache so callers use plain keys and the nested Snapshot and Editor types, which
 * hold the library objects. A read keeps its Snapshot open until close; a write gets an Editor
 * whose streams must be finished by commit or abort.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.tencent.blackkey.common.utils.HashUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A size-bounded cache of files in one directory, evicting the least recently used entries. Any
 * string is a key: each is stored under its MD5.
 */
final class DiskCache {
    private final DiskLruCache cache;

    private DiskCache(DiskLruCache cache) {
        this.cache = cache;
    }

    static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskCache(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    boolean isClosed() {
        return cache.isClosed();
    }

    boolean isCached(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(HashUtils.toMD5(key));
        if (snapshot == null) {
            return false;
        }
        // The snapshot holds open streams, so it is closed at once when only presence is asked.
        snapshot.close();
        return true;
    }

    boolean remove(String key) throws IOException {
        return cache.remove(HashUtils.toMD5(key));
    }

    Snapshot get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(HashUtils.toMD5(key));
        // Null when the key has no readable entry.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    Editor edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(HashUtils.toMD5(key));
        // DiskLruCache gives null while another edit of the same key is open, and that null is
        // passed on here.
        return editor == null ? null : new Editor(editor);
    }

    static final class Snapshot implements Closeable {
        private final DiskLruCache.Snapshot snapshot;
        final InputStream[] inputStreams;

        Snapshot(DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
            // Only stream 0 is opened, so with more than one value per entry the others cannot be
            // read through this snapshot.
            this.inputStreams = new InputStream[]{snapshot.getInputStream(0)};
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    static final class Editor {
        private final DiskLruCache.Editor editor;

        Editor(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        void commit() throws IOException {
            editor.commit();
        }

        void abort() throws IOException {
            editor.abort();
        }
    }
}
