/*
 * Abstract binding base for a text-only action sheet cell, holding the ActionsheetTextItem
 * variable and reserving one observable slot so the subclass can watch that item.
 */
package com.tencent.blackkey.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionsheetTextItem;

public abstract class ActionsheetAction0TextOnlyCellBinding extends ViewDataBinding {
    public ActionsheetTextItem getItem() {
        return mItem;
    }

    protected ActionsheetTextItem mItem;

    protected ActionsheetAction0TextOnlyCellBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, 1);
    }
}
