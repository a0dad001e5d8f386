package com.tencent.blackkey.media.file;

import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * One media the player asks a media source for: its URI, the song it is (owner key, id and song
 * type), the name of the source that serves it, and that source's own arguments, one per class.
 */
public final class MediaRequest {
    public final Uri uri;
    public final long ownerId;
    public final long id;
    public final int type;
    public final String source;
    private final Map<Class<?>, Object> extras;

    public MediaRequest(Uri uri, long ownerId, long id, int type, String source, Map<Class<?>, Object> extras) {
        this.uri = uri;
        this.ownerId = ownerId;
        this.id = id;
        this.type = type;
        this.source = source;
        this.extras = extras == null ? Collections.<Class<?>, Object>emptyMap() : extras;
    }

    /** The source's argument of the given class, or null when the request carries none. */
    public <T> T getExtra(Class<T> clazz) {
        return clazz.cast(extras.get(clazz));
    }

    @Override
    public String toString() {
        return "MediaRequest{uri=" + uri + ", id=" + id + ", type=" + type + ", source=" + source + "}";
    }
}
