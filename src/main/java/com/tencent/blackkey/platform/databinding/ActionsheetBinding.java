/*
 * Abstract binding base for the action sheet layout, exposing its close button, container and
 * MaxHeightRecyclerView list as public fields and holding the ActionSheet2 variable.
 */
package com.tencent.blackkey.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActionsheetBinding extends ViewDataBinding {
    public final android.widget.ImageButton close;
    public final android.widget.LinearLayout container;
    public final com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView list;
    public com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2 getItem() {
        return mItem;
    }

    protected com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheet2 mItem;

    protected ActionsheetBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageButton close, android.widget.LinearLayout container, com.tencent.blackkey.frontend.frameworks.actionsheet.MaxHeightRecyclerView list) {
        // One observable slot is reserved, which the subclass uses to watch the ActionSheet2 item;
        // the three views come from the subclass's bindings array.
        super(_bindingComponent, _root, 1);
        this.close = close;
        this.container = container;
        this.list = list;
    }
}
