/*
 * Declares the typed binding for the actionsheet_action0_cell layout, whose single item is an
 * Action. Every inflate and bind overload ends in ViewDataBinding with that layout id. The
 * overloads without a component argument pass DataBindingUtil's default component. setItem is left
 * abstract so the concrete subclass can store the item and schedule a rebind.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.view.model.Action;

public abstract class ActionsheetAction0CellBinding extends ViewDataBinding {
    /**
     * The subclass's setItem stores the item here and requests a rebind; assigning this public
     * field directly skips that, so the views would keep showing the old item.
     */
    @Bindable
    public Action mItem;

    @Nullable
    public Action getItem() {
        return mItem;
    }

    @Deprecated
    @NonNull
    public static ActionsheetAction0CellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActionsheetAction0CellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.actionsheet_action0_cell, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActionsheetAction0CellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return (ActionsheetAction0CellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.actionsheet_action0_cell, null, false, component);
    }

    @Deprecated
    public static ActionsheetAction0CellBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActionsheetAction0CellBinding) bind(component, view, R.layout.actionsheet_action0_cell);
    }

    /**
     * Implemented by the generated subclass; callers should use it rather than writing mItem so
     * the change reaches the views.
     */
    public abstract void setItem(@Nullable Action action);

    public ActionsheetAction0CellBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActionsheetAction0CellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionsheetAction0CellBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form, so the result is likewise unparented and detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActionsheetAction0CellBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
