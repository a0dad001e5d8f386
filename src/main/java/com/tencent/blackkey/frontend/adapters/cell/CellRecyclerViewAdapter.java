package com.tencent.blackkey.frontend.adapters.cell;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * The RecyclerView adapter of a list view model; it may scroll to the selected item.
 */
public class CellRecyclerViewAdapter<T> extends BindingRecyclerViewAdapter<T> {
    public boolean autoScrollToSelected;
}
