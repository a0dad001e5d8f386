/*
 * Seeds a log folder with a dated folder eight days old, one two days old and an undated one, then
 * checks which survive once a release adapter has logged and flushed, and which levels it lets
 * through.
 */
package com.tencent.blackkey.common.logging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The process's log adapter: it keeps a week of dated log folders, and a release build logs from
 * INFO up, a debug build from DEBUG up.
 */
@RunWith(RobolectricTestRunner.class)
public class XLogAdapterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsAWeekOfLogsAndFiltersByBuild() throws Exception {
        File logDir = tmp.newFolder("log");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        File old = new File(logDir, day.format(new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000)));
        File recent = new File(logDir, day.format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)));
        // A name that isn't a date is kept, as asserted below.
        File cache = new File(logDir, "cache");
        assertTrue(old.mkdirs() && recent.mkdirs() && cache.mkdirs());

        // The false flag gives the release level filtering asserted at the end.
        XLogAdapter release = new XLogAdapter(logDir, false, "com.tencent.qqmusicrecognition:player");
        release.log(Log.INFO, "XLogAdapterTest", "kept running");
        release.flush();

        // Checked after one log and a flush: the eight-day folder is gone and the two-day one
        // stays.
        assertFalse(old.exists());
        assertTrue(recent.isDirectory());
        assertTrue(cache.isDirectory());

        assertTrue(release.isLoggable(Log.INFO));
        assertFalse(release.isLoggable(Log.DEBUG));
        assertTrue(release.isLoggable(Log.ERROR));
    }
}
