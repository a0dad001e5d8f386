/*
 * Downloads a song file from the local server through DownloadManager3 and compares the result
 * with the bytes in the server's store. Each request gets a Result callback that records the final
 * DownloadResult, the success and the last progress count, and releases the test once success or
 * failure arrives. The tests cover a whole download, resuming a partial file with a 206 range
 * answer, and a server that ignores ranges and answers 200. They also cover a stream range written
 * at its offset and a refused URL that fails with 403.
 */
package com.tencent.qqmusic.qzdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalServer;
import stubs.server.handlers.MediaHandlers;

/** Song files downloaded from the local server through DownloadManager3 and its downloader. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager3Test {
    private DownloadManager3 manager;
    private byte[] song;
    private File dir;

    /**
     * Callbacks arrive off the test thread; await blocks until success or failure has counted the
     * latch down once, and fails the test if that takes more than 20 seconds.
     */
    static final class Result extends Downloader.DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile DownloadResult result;
        volatile boolean succeed;
        volatile long lastSoFar;

        /**
         * Keeps only the latest soFar; after a resume it reaches the full file length, so the
         * count includes bytes already on disk.
         */
        @Override public void onDownloadProgress(String url, long total, long soFar, long portSoFar) {
            lastSoFar = soFar;
        }

        @Override public void onDownloadSucceed(String url, DownloadResult r) {
            result = r;
            succeed = true;
            done.countDown();
        }

        @Override public void onDownloadFailed(String url, DownloadResult r) {
            result = r;
            done.countDown();
        }

        Result await() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        manager = new DownloadManager3(RuntimeEnvironment.getApplication());
        // The expected bytes come straight from the file the local server serves for media001.
        song = Files.readAllBytes(LocalServer.store().file("songs/media001.wav").toPath());
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        dir.mkdirs();
    }

    @Test
    public void aFileDownloadsWholeAndAPartialOneResumesFromItsEnd() throws Exception {
        File whole = new File(dir, "whole.wav");
        Result r = new Result();
        assertTrue(manager.startFileDownload(MediaHandlers.fileUrl("media001"), whole.getPath(), r) >= 0);
        assertTrue(r.await().succeed);
        assertArrayEquals(song, Files.readAllBytes(whole.toPath()));

        // the first 1000 bytes are there: only the rest is asked for (206 from byte 1000)
        File part = new File(dir, "part.wav");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(song, 0, 1000);
        }
        Result resumed = new Result();
        manager.startRequest(new RequestMsg(MediaHandlers.fileUrl("media001")), 3, part.getPath(), resumed);
        assertTrue(resumed.await().succeed);
        assertEquals(206, resumed.result.getStatus().httpStatus);
        // writesize counts only the bytes of this request: a song of N bytes gives N - 1000 here.
        assertEquals(song.length - 1000, resumed.result.getContent().writesize);
        assertEquals(song.length, resumed.lastSoFar);
        assertArrayEquals(song, Files.readAllBytes(part.toPath()));
    }

    @Test
    public void aPartialFileFromAServerThatIgnoresTheRangeEndsWhole() throws Exception {
        // the scan model's server answers every request whole (200), a byte range too
        String url = LocalServer.baseUrl() + "/scan/model";
        File whole = new File(dir, "model");
        Result r = new Result();
        manager.startFileDownload(url, whole.getPath(), r);
        assertTrue(r.await().succeed);
        byte[] model = Files.readAllBytes(whole.toPath());

        File part = new File(dir, "model.part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            // The 8 kept bytes are not followed by a second copy: with a 200 answer the file ends
            // equal to the model, not longer.
            out.write(model, 0, 8);
        }
        Result resumed = new Result();
        manager.startFileDownload(url, part.getPath(), resumed);
        assertTrue(resumed.await().succeed);
        assertEquals(200, resumed.result.getStatus().httpStatus);
        assertArrayEquals(model, Files.readAllBytes(part.toPath()));
    }

    @Test
    public void aStreamRangeLandsAtItsOffsetAndARefusedUrlFails() throws Exception {
        RequestMsg msg = new RequestMsg(MediaHandlers.fileUrl("media001"));
        msg.isStreamMode = true;
        // The range 4000 with size 2000 lands at offset 4000 of the buffer file, so the file is
        // 6000 bytes long; only bytes 4000 to 5999 are compared.
        msg.range = 4000;
        msg.downloadSize = 2000;
        File buffer = new File(dir, "buffer.wav");
        Result r = new Result();
        manager.startRequest(msg, 0, buffer.getPath(), r);
        assertTrue(r.await().succeed);
        byte[] got = Files.readAllBytes(buffer.toPath());
        assertEquals(6000, got.length);
        assertArrayEquals(Arrays.copyOfRange(song, 4000, 6000), Arrays.copyOfRange(got, 4000, 6000));

        Result refused = new Result();
        // Everything from vkey= on is replaced by vkey=0, which the server answers with 403.
        String bad = MediaHandlers.fileUrl("media001").replaceAll("vkey=.*", "vkey=0");
        manager.startRequest(new RequestMsg(bad), 0, new File(dir, "refused.wav").getPath(), refused);
        assertFalse(refused.await().succeed);
        assertEquals(403, refused.result.getStatus().httpStatus);
        assertEquals(DownloadResult.FAIL_HTTP, refused.result.getStatus().getFailReason());
        // a refusal is not tried again, and nothing stays registered for the handle
        assertTrue(manager.tasks.isEmpty());
    }
}
