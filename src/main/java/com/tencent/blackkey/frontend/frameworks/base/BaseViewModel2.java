/*
 * Gives list view models a ready ListViewModel: children is the list the adapter binds, layout is
 * a vertical LinearLayoutManager, and each adapter request builds a CellRecyclerViewAdapter. Item
 * ids, view holder factory and decorations are null, and auto-scroll is off. The class is abstract
 * and leaves getItemBinding to subclasses, which fill the list through addItem.
 */
package com.tencent.blackkey.frontend.frameworks.base;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.cell.CellRecyclerViewAdapter;
import com.tencent.blackkey.frontend.frameworks.cell.CellItem;
import com.tencent.blackkey.frontend.frameworks.cell.ListViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * A list view model over a list of children, laid out vertically by default. The
 * selection observable fires when the selected child changes; paddings (start, top, end, bottom)
 * of -1 keep the list view's own.
 */
public abstract class BaseViewModel2 extends BaseObservable implements ListViewModel {
    public final List<CellItem> children = new ArrayList<>();
    public final BaseObservable selectionObservable = new BaseObservable();
    public final int[] paddings = {-1, -1, -1, -1};

    @Override
    public List<CellItem> getItems() {
        return children;
    }

    @Override
    public LayoutManagerFactory getLayoutManagerFactory() {
        // The factory builds a new LinearLayoutManager for each RecyclerView passed in, since a
        // layout manager can be attached to only one RecyclerView at a time.
        return recyclerView -> new LinearLayoutManager(recyclerView.getContext());
    }

    @Override
    public Function0<CellRecyclerViewAdapter<CellItem>> getAdapterProvider() {
        // This is a constructor reference, so each invoke of the provider creates a new adapter.
        return CellRecyclerViewAdapter::new;
    }

    @Override
    public BindingRecyclerViewAdapter.ItemIds<? super CellItem> getItemIds() {
        return null;
    }

    @Override
    public BindingRecyclerViewAdapter.ViewHolderFactory getViewHolderFactory() {
        return null;
    }

    @Override
    public boolean getAutoScrollToSelected() {
        return false;
    }

    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        return null;
    }

    @Override
    public boolean onItemOperation(View view, int operation, CellItem item) {
        // Returning false reports an item's operation as not handled; subclasses override this to
        // react to their cells.
        return false;
    }

    /**
     * The parent is set before the item is added, so an ItemViewModel knows which list holds it;
     * other CellItem types are added with no parent link.
     */
    public void addItem(CellItem item) {
        if (item instanceof ItemViewModel) {
            ((ItemViewModel) item).setParent(this);
        }
        children.add(item);
    }
}
