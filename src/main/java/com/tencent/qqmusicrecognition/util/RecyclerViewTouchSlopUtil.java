package com.tencent.qqmusicrecognition.util;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

/** Sets the distance a touch must move before a RecyclerView starts to scroll. */
public final class RecyclerViewTouchSlopUtil {
    private RecyclerViewTouchSlopUtil() {
    }

    public static void setCustomTouchSlop(RecyclerView recyclerView, int touchSlop) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mTouchSlop");
            field.setAccessible(true);
            field.setInt(recyclerView, touchSlop);
        } catch (ReflectiveOperationException e) {
            // the platform's slop stays
        }
    }
}
