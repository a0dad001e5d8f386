/*
 * The three view fields are final and set once by the constructor from views the subclass has
 * already found in the inflated layout. Every inflate and bind overload goes through
 * ViewDataBinding with R.layout.actionsheet. The overloads without a component fill in
 * DataBindingUtil's default one. Storing the item and any rebinding are left to the concrete
 * subclass through the abstract setItem.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.ui.actionsheet.MaxHeightRecyclerView;

import lib.common.app.ui.sheet.ActionSheetViewModel;

/**
 * Binding base for the actionsheet layout. It exposes the close button, container and list views
 * plus the bound ActionSheetViewModel.
 */
public abstract class ActionsheetBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final MaxHeightRecyclerView list;
    /**
     * Public, but assigning it directly skips whatever the subclass's setItem does to refresh the
     * views.
     */
    @Bindable
    public ActionSheetViewModel mItem;

    @Nullable
    public ActionSheetViewModel getItem() {
        return mItem;
    }

    @Deprecated
    @NonNull
    public static ActionsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActionsheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.actionsheet, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActionsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching; the caller must place the returned root
        // view.
        return (ActionsheetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.actionsheet, null, false, component);
    }

    @Deprecated
    public static ActionsheetBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding ViewDataBinding resolves for this layout id and view.
        return (ActionsheetBinding) bind(component, view, R.layout.actionsheet);
    }

    public abstract void setItem(@Nullable ActionSheetViewModel actionSheet);

    /**
     * Subclasses pass views already located in the inflated layout; because the fields are final,
     * they cannot be swapped afterward.
     */
    public ActionsheetBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton closeButton, LinearLayout container, MaxHeightRecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.container = container;
        this.list = list;
    }

    @NonNull
    public static ActionsheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, as do the other overloads without a component argument.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionsheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActionsheetBinding bind(@NonNull View view) {
        // The view is expected to be the root of an inflated actionsheet layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
