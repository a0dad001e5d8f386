/*
 * Smoothly scrolls a RecyclerView to a page. It asks the layout manager for the pixel offset to
 * that position and applies it along the vertical axis or the horizontal axis, never both.
 */
package com.tencent.qqmusicrecognition.recyclerview.layoutmanager;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SmoothScrollHelper {
    static void smoothScrollToPage(RecyclerView recyclerView, ViewPagerLayoutManager layoutManager, int position) {
        int dy = layoutManager.getOffsetForPosition(position);
        if (layoutManager.mOrientation == OrientationHelper.VERTICAL) {
            recyclerView.smoothScrollBy(0, dy, null);
        } else {
            recyclerView.smoothScrollBy(dy, 0, null);
        }
    }
}
