/*
 * Base type for a share cell row; it holds the ActionSheetCellItem that getItem returns and gives
 * the superclass no observed fields, ignoring its third argument.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tencent.blackkey.frontend.frameworks.actionsheet.ActionSheetCellItem;

public abstract class ShareActionsheetCellBinding extends ViewDataBinding {
    // variables
    protected ActionSheetCellItem item;

    protected ShareActionsheetCellBinding(Object bindingComponent, @NonNull View view, int executeBindings) {
        super(bindingComponent, view, 0);
    }

    public ActionSheetCellItem getItem() {
        return item;
    }
}
