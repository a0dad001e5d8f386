/*
 * Uses the song cache manager and the first-piece manager taken from the app's MusicContext. One
 * test writes a NORMAL-quality file at the manager's own cache path and expects it reported when
 * HQ is asked. Another expects the loose load strategy to resolve a request for media001 to that
 * same file and quality. The last adds a first piece and measures the disk LRU cache under the
 * first-piece storage. The helpers tie everything to mid media001, so both lookup tests rely on
 * cacheNormal writing the file first.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.o.a.i.CachePathLooseLoadStrategy;
import com.tencent.blackkey.backend.frameworks.o.a.i.LoadResult;
import com.tencent.blackkey.backend.frameworks.streaming.audio.QQMusicStreamingExtraArgs;
import com.jakewharton.disklrucache.DiskLruCache;
import com.tencent.blackkey.media.file.MediaRequest;
import com.tencent.blackkey.storage.StorageType;
import com.tencent.component.song.definition.SongQuality;
import com.tencent.component.song.definition.SongType;
import com.tencent.qqmusicrecognition.modular.MusicContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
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

    /**
     * The path comes from the manager itself, and its directories may be missing in a fresh
     * sandbox, so they are created before three bytes are written.
     */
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
        // HQ was never cached, so the answer is the NORMAL quality that was.
        assertEquals(SongQuality.NORMAL, cache.findCachedQuality(args(SongQuality.HQ)));
    }

    @Test
    public void theLooseLookupGivesTheCachedFilesPath() throws Exception {
        CacheSongManager cache = MusicContext.get().getManager(CacheSongManager.class);
        File file = cacheNormal(cache);
        // The extra-args map carries args with SongQuality.NULL, and the strategy is also called
        // with NULL, so the request names no quality.
        MediaRequest request = new MediaRequest(Uri.parse("song://play?mid=media001"), 0L, 1L, 1, "QQMusicSource",
                Collections.<Class<?>, Object>singletonMap(QQMusicStreamingExtraArgs.class, args(SongQuality.NULL)));
        LoadResult result = new CachePathLooseLoadStrategy().load(RuntimeEnvironment.getApplication(), request,
                SongQuality.NULL, false);
        assertNotNull(result);
        assertEquals(file.getPath(), result.filePath);
        // bitrate holds the quality of the file found, here the NORMAL one written above.
        assertEquals(SongQuality.NORMAL, result.bitrate);
    }

    @Test
    public void aNewFirstPieceIsRecordedWithItsLength() throws Exception {
        // Registers a million blocks for / as total, free and available, so any free-space query
        // on that path reports room.
        ShadowStatFs.registerStats("/", 1000000, 1000000, 1000000);
        AudioFirstPieceManager pieces = MusicContext.get().getManager(AudioFirstPieceManager.class);
        // A temporary file of 5000 zero bytes stands as the song the piece is taken from.
        File song = File.createTempFile("song", ".m4a");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[5000]);
        }
        // Passes the song, the key QQMusicSource.piece, 0 and 102400; true means the piece was
        // recorded.
        assertTrue(pieces.addNewFirstPiece(song, "QQMusicSource.piece", 0, 102400));
        // Reopens the manager's cache directory with version 1 and one value per entry.
        // DiskLruCache discards a journal written with other values, which would make the size
        // read 0. size() then sums the bytes of all entries.
        File dir = new File(MusicContext.get().getStorage().getStorage(StorageType.EXTERNAL_OR_INNER, "sd_card_migrated/first_piece").path);
        // the header "04" "5000", then the 5000 bytes
        assertEquals(5006, DiskLruCache.open(dir, 1, 1, Long.MAX_VALUE).size());
    }
}
