package com.tencent.blackkey.frontend.frameworks.cell;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.cell.CellRecyclerViewAdapter;

import java.util.List;

import kotlin.jvm.functions.Function0;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * A list shown in a RecyclerView: its items, how each is bound, and how the list is laid out.
 */
public interface ListViewModel {
    List<CellItem> getItems();

    ItemBinding<? super CellItem> getItemBinding();

    LayoutManagerFactory getLayoutManagerFactory();

    Function0<CellRecyclerViewAdapter<CellItem>> getAdapterProvider();

    BindingRecyclerViewAdapter.ItemIds<? super CellItem> getItemIds();

    BindingRecyclerViewAdapter.ViewHolderFactory getViewHolderFactory();

    boolean getAutoScrollToSelected();

    List<RecyclerView.ItemDecoration> getItemDecorations();

    /**
     * An item reports an operation that it did not handle itself.
     */
    boolean onItemOperation(View view, int operation, CellItem item);

    interface LayoutManagerFactory {
        RecyclerView.LayoutManager create(RecyclerView recyclerView);
    }
}
