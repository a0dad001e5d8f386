/*
 * Runs the extension functions as plain JUnit with no Android runtime: gzip and ungzip must
 * round-trip text mixing scripts and a symbol, isVideo decides by file name, extractHttpLink finds
 * links without their surrounding parentheses, and clear removes an Event's listeners.
 */
package com.tencent.qqmusicrecognition.extensions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.blackkey.common.utils.Event;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class ExtensionsTest {
    @Test
    public void gzipRoundTripsTextAndVideoIsToldByName() {
        byte[] packed = GzipExtKt.gzip("识别 song ♪");
        // 0x1f 0x8b is the gzip header's magic number, so the packed bytes must start as a gzip
        // stream.
        assertArrayEquals(new byte[]{0x1f, (byte) 0x8b}, Arrays.copyOf(packed, 2));
        assertEquals("识别 song ♪", GzipExtKt.ungzip(packed));
        assertTrue(GzipExtKt.isVideo(new File("/sdcard/clip.mp4")));
        assertFalse(GzipExtKt.isVideo(new File("/sdcard/song.mp3")));
        // A name with no extension isn't counted as video.
        assertFalse(GzipExtKt.isVideo(new File("/sdcard/notes")));
    }

    @Test
    public void linksAreFoundWithoutTheirParentheses() {
        assertEquals(Arrays.asList("https://a.example/x?y=1", "www.b.example"),
                ContentCodecKt.extractHttpLink("see (https://a.example/x?y=1) and www.b.example now"));
        assertFalse(ContentCodecKt.hasHttp("no link here"));
    }

    @Test
    public void clearUnregistersEveryListener() {
        Event<Runnable> event = new Event<>();
        event.register(() -> { });
        event.register(() -> { });
        EventExtKt.clear(event);
        // Two listeners are registered so the check shows that clear removes more than one.
        assertTrue(event.getItems().isEmpty());
    }
}
