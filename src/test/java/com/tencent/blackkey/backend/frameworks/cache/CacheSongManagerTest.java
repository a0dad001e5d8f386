package com.tencent.blackkey.backend.frameworks.cache;

import static org.junit.Assert.assertEquals;

import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The song cache of the app's context: a song buffered once is found again in the quality it was
 * cached in.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheSongManagerTest {

    private static QQMusicStreamingExtraArgs args(SongQuality quality) {
        Map<String, String> query = new HashMap<>();
        query.put("mid", "media001");
        return new QQMusicStreamingExtraArgs(SongType.NORMAL, quality, query, null);
    }

    private static File cacheNormal(CacheSongManager cache) throws Exception {
        File file = new File(cache.getCachePath(args(SongQuality.NORMAL)));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void aSongCachedInOneQualityIsFoundWhenAnotherIsAsked() throws Exception {
        CacheSongManager cache = MusicContext.get().getManager(CacheSongManager.class);
        cacheNormal(cache);
        assertEquals(SongQuality.NORMAL, cache.findCachedQuality(args(SongQuality.HQ)));
    }
}
