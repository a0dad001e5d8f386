package com.tencent.qqmusicrecognition.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A slow downward drag moves the layout with the finger; only a fast one finishes it at once. */
@RunWith(RobolectricTestRunner.class)
public class RadioSwipeFrameLayoutTest {
    @Test
    public void aSlowDownwardDragFollowsTheFinger() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadioSwipeFrameLayout layout = new RadioSwipeFrameLayout(activity, null);
        layout.setSlideEnable(true);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);

        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // 30 pixels in 100 ms: 300 pixels a second
        layout.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 130, 0));
        assertEquals(-30, layout.getScrollY());
    }
}
