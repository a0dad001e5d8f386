/*
 * Base type for the share action sheet binding. It exposes the close button, the container and a
 * height-capped list, and holds the ActionSheet2 item that the implementing class sets and getItem
 * returns.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2;
import com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView;

public abstract class ShareActionsheetBinding extends ViewDataBinding {
    // bindings
    public final ImageButton actionsheetClose;
    public final LinearLayout container;
    public final MaxHeightRecyclerView recyclerView;
    // variables
    protected ActionSheet2 item;

    /**
     * localFieldCount is not used; the superclass always gets one observed-field slot, which the
     * implementing class uses to watch the item.
     */
    protected ShareActionsheetBinding(Object bindingComponent, @NonNull View view, int localFieldCount, ImageButton actionsheetClose, LinearLayout container, MaxHeightRecyclerView recyclerView) {
        super(bindingComponent, view, 1);
        this.actionsheetClose = actionsheetClose;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    public ActionSheet2 getItem() {
        return item;
    }
}
