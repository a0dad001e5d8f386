package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.content.res.Resources;

/**
 * The result page's cell sizes: the size of the list's container, which the page reports when it
 * lays out, and the side margin of the cells.
 */
public final class CellLayoutConfig {
    private static int containerWidth;
    private static int containerHeight;

    private CellLayoutConfig() {
    }

    public static void updateContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    /** The side margin of a cell: 16dp. */
    public static int getDefaultMargin() {
        return Math.round(16 * Resources.getSystem().getDisplayMetrics().density);
    }
}
