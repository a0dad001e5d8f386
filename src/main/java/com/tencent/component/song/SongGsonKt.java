/*
 * Holds one shared Gson instance for the song code to reuse.
 */
package com.tencent.component.song;

import com.google.gson.Gson;

public final class SongGsonKt {
    private static final Gson gson = new Gson();

    public static final Gson getGson() {
        return gson;
    }
}
