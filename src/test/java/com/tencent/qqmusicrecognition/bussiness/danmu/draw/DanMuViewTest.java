/*
 * Lays out a DanMuView three tracks high, each track 40 dp, adds nine comments and draws 600
 * frames onto a bitmap canvas. After every frame it collects the placed, alive comments of each
 * track, sorts them by x and checks that each ends before the next begins. At the end all nine
 * must have been placed, comment i on track i % 3 with a positive width, and the painter's items
 * must be empty after the controller stops.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.qqmusicrecognition.bussiness.danmu.DanMuView;
import com.tencent.qqmusicrecognition.bussiness.danmu.core.Danmu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Bullet comments are laid on the view's tracks in turn and enter a track only once it has room. */
@RunWith(RobolectricTestRunner.class)
public class DanMuViewTest {
    @Test
    public void commentsTakeTheTracksInTurnWithoutOverlap() {
        DanMuView view = new DanMuView(RuntimeEnvironment.getApplication());
        // 40 dp in pixels: at density 1.0 a track is 40 px and the view 120 px tall.
        int trackHeight = (int) (40 * view.getResources().getDisplayMetrics().density);
        view.layout(0, 0, 600, trackHeight * 3);
        List<Danmu> all = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Danmu danmu = new Danmu();
            danmu.text = "comment number " + i;
            danmu.textSize = 30;
            all.add(danmu);
            view.add(danmu);
        }
        // 100 ms of main-looper time let any work the adds posted run before the first draw.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, trackHeight * 3, Bitmap.Config.ARGB_8888));
        Set<Danmu> placed = new HashSet<>();
        for (int frame = 0; frame < 600; frame++) {
            view.draw(canvas);
            for (int track = 0; track < 3; track++) {
                List<Danmu> onTrack = new ArrayList<>();
                for (Danmu danmu : all) {
                    // Only comments that are placed and still alive count toward a track's overlap
                    // check.
                    if (danmu.placed && danmu.alive && danmu.trackIndex == track) {
                        onTrack.add(danmu);
                    }
                }
                // Once sorted by x, each comment need only be compared with its left neighbour.
                onTrack.sort((a, b) -> Float.compare(a.x, b.x));
                for (int i = 1; i < onTrack.size(); i++) {
                    Danmu before = onTrack.get(i - 1);
                    // Touching is allowed: a comment may start exactly where the one before it
                    // ends.
                    assertTrue("overlap on track " + track, before.x + before.width <= onTrack.get(i).x);
                }
                // A set counts each comment once, however many frames it was seen in.
                placed.addAll(onTrack);
            }
        }
        view.controller.stop();
        assertEquals(9, placed.size());
        for (int i = 0; i < 9; i++) {
            // Tracks go round in turn: comments 0, 3 and 6 on track 0, and comment 4 on track 1.
            assertEquals(i % 3, all.get(i).trackIndex);
            assertTrue(all.get(i).width > 0);
        }
        assertTrue(view.controller.painter.items.isEmpty());
    }
}
