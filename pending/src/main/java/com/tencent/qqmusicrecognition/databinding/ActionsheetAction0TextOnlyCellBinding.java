/*
 * Declares the typed binding for the actionsheet_action0_text_only_cell layout, whose single item
 * is a TextAction. Every inflate and bind overload ends in ViewDataBinding with that layout id.
 * The overloads that omit a component pass DataBindingUtil's default one. The concrete subclass
 * supplies setItem, which stores the item, watches it for changes and triggers a rebind.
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
import com.tencent.qqmusicrecognition.view.model.TextAction;

public abstract class ActionsheetAction0TextOnlyCellBinding extends ViewDataBinding {
    /**
     * Assigning this field directly bypasses setItem, so the new item would neither be rebound nor
     * observed for changes.
     */
    @Bindable
    public TextAction mItem;

    @Nullable
    public TextAction getItem() {
        return mItem;
    }

    @Deprecated
    @NonNull
    public static ActionsheetAction0TextOnlyCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActionsheetAction0TextOnlyCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.actionsheet_action0_text_only_cell, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActionsheetAction0TextOnlyCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching; the caller adds the root view to a
        // container.
        return (ActionsheetAction0TextOnlyCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.actionsheet_action0_text_only_cell, null, false, component);
    }

    @Deprecated
    public static ActionsheetAction0TextOnlyCellBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActionsheetAction0TextOnlyCellBinding) bind(component, view, R.layout.actionsheet_action0_text_only_cell);
    }

    /**
     * The subclass also registers the item for change callbacks here, so edits inside the
     * TextAction can refresh the text.
     */
    public abstract void setItem(@Nullable TextAction textAction);

    public ActionsheetAction0TextOnlyCellBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActionsheetAction0TextOnlyCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionsheetAction0TextOnlyCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActionsheetAction0TextOnlyCellBinding bind(@NonNull View view) {
        // Same as bind(view, component) with the default component; the view is expected to be the
        // root inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
