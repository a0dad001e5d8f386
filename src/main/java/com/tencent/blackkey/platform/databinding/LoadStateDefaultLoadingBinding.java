/*
 * Abstract binding base for the default loading-state layout, which has no variables and reserves
 * no observable slots.
 */
package com.tencent.blackkey.platform.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LoadStateDefaultLoadingBinding extends ViewDataBinding {
    protected LoadStateDefaultLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, 0);
    }
}
