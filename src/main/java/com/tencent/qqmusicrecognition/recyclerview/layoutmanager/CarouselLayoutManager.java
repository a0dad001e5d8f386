package com.tencent.qqmusicrecognition.recyclerview.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal carousel: the items in a row, each scaled by the builder's itemScale; an infinite
 * carousel starts over from its first item when it is scrolled past its last (and from its last
 * when scrolled back past its first).
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    private final float itemScale;
    private boolean infinite;

    public CarouselLayoutManager(Builder builder) {
        super(builder.context, RecyclerView.HORIZONTAL, false);
        this.itemScale = builder.itemScale;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(itemScale);
            child.setScaleY(itemScale);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(itemScale);
            child.setScaleY(itemScale);
        }
        if (infinite && scrolled == 0 && dx != 0 && getItemCount() > 1) {
            scrollToPosition(dx > 0 ? 0 : getItemCount() - 1);
        }
        return scrolled;
    }

    /**
     * The carousel's settings: the context and the items' scale. The step between items that
     * callers give is not applied: the items sit side by side.
     */
    public static class Builder {
        final Context context;
        public float itemScale = 1.0F;

        public Builder(Context context, int objectStep) {
            this.context = context;
        }
    }
}
