/*
 * Page transformer for ViewPager2. Pages shrink linearly to 0.85 of full size as they move one
 * page away from the center, and their elevation drops with distance so the centered page draws on
 * top. The scale and horizontal pivot are chosen per position band: below -1, from -1 to 0, from 0
 * to 1, and above 1.
 */
package com.tencent.qqmusicrecognition.bussiness.scout.ui.transformer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleInTransformer implements ViewPager2.PageTransformer {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * A value of zero or less keeps half the page height as the vertical pivot.
     */
    public int pagePivotY;
    private final float minScale;

    public ScaleInTransformer() {
        this.minScale = 0.85F;
    }

    @Override
    public final void transformPage(View view, float position) {
        view.setElevation(-Math.abs(position));
        int width = view.getWidth();
        int height = view.getHeight();
        // A positive pagePivotY replaces the vertical center as pivot
        view.setPivotY(((this.pagePivotY <= 0) ? (height / 2) : this.pagePivotY));
        view.setPivotX((width / 2));
        if (position < -1.0F) {
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
            // Pages more than one page to the left stay at minimum scale, pivoting on their right
            // edge.
            view.setPivotX(width);
            return;
        }
        if (position <= 1.0F) {
            if (position < 0.0F) {
                // Page left of the current one: grows back to full size as it comes in
                float minScale = this.minScale;
                // Example: at position -0.5 the scale is 0.15 * 0.5 + 0.85 = 0.925 and the pivot
                // is at 0.75 of the width.
                float scale = ((1.0F - this.minScale) * (position + 1.0F)) + minScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setPivotX((width * ((-position) * 0.5F + 0.5F)));
                return;
            } else {
                // Current page or the one to its right: shrinks as it moves right
                float remaining = 1.0F - position;
                float minScale = this.minScale;
                float scale = (remaining * (1.0F - this.minScale)) + minScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Example: at position 0.5 the scale is 0.925 and the pivot is at 0.25 of the
                // width. At position 0 the scale is 1 and the pivot is at the center.
                view.setPivotX((width * (remaining * 0.5F)));
                return;
            }
        } else {
            // Pages more than one page to the right stay at minimum scale, pivoting on their left
            // edge.
            view.setPivotX(0.0F);
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
            return;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
