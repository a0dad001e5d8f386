/*
 * Keeps a static map of provider factories keyed by id. register adds a factory or replaces an
 * earlier one for the same id. get must come after register for that id; otherwise it throws a
 * RuntimeException.
 */
package com.tencent.blackkey.backend.frameworks.streaming.audio.source;

import com.tencent.blackkey.media.source.MediaSourceProvider;

import java.util.HashMap;
import java.util.Map;

public final class QQMusicSourceRegistry {
    private static final Map<String, ProviderFactory> providerFactories = new HashMap<>();

    public static MediaSourceProvider get(String id) {
        ProviderFactory factory = providerFactories.get(id);
        if (factory == null)
            throw new RuntimeException("can't find provider factory for id: " + id);
        // The registry caches nothing: each call returns whatever the factory's create produces.
        return factory.create();
    }

    public static void register(String id, ProviderFactory factory) {
        providerFactories.put(id, factory);
    }

    public interface ProviderFactory {
        MediaSourceProvider create();
    }
}
