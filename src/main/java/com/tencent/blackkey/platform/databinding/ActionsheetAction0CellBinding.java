/*
 * Abstract binding base for an action sheet cell, holding the ActionSheetCellItem that the
 * subclass stores in setVariable and reads when binding.
 */
package com.tencent.blackkey.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem;

public abstract class ActionsheetAction0CellBinding extends ViewDataBinding {
    public ActionSheetCellItem getItem() {
        return mItem;
    }

    protected ActionSheetCellItem mItem;

    protected ActionsheetAction0CellBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, 0);
    }
}
