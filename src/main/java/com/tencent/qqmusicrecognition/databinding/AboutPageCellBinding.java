/*
 * Abstract binding for one about-page cell: setItem is implemented by AboutPageCellBindingImpl,
 * which stores the cell in item for getItem and binds the cell's title and click to the view.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.bussiness.settings.viewmodel.AboutViewModel;

public abstract class AboutPageCellBinding extends ViewDataBinding {
    protected AboutViewModel.PageItemCell item;

    protected AboutPageCellBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, 1);
    }

    public abstract void setItem(AboutViewModel.PageItemCell item);

    public AboutViewModel.PageItemCell getItem() {
        return item;
    }
}
