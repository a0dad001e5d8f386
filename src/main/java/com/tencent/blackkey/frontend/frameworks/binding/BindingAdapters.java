package com.tencent.blackkey.frontend.frameworks.binding;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.databinding.adapters.ListenerUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.cell.CellRecyclerViewAdapter;
import com.tencent.blackkey.frontend.frameworks.cell.CellItem;
import com.tencent.blackkey.frontend.frameworks.cell.ListViewModel;
import com.tencent.blackkey.frontend.frameworks.base.BaseViewModel2;
import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;
import com.tencent.blackkey.platform.R;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;

import java.util.List;

@Metadata(mv = {1, 1, 16}, d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0004H\u0002J \u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u000e\u0010\u000b\u001a\n\u0012\u0004\u0012\u00020\r\u0018\u00010\fH\u0007J\u001a\u0010\u000e\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u000f2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0007J.\u0010\u0012\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\b\b\u0002\u0010\u0015\u001a\u00020\u00162\b\b\u0002\u0010\u0017\u001a\u00020\u0016H\u0007J\"\u0010\u0018\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u001b2\b\b\u0001\u0010\u001c\u001a\u00020\u0004H\u0007\u00a8\u0006\u001d", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/viewmodel/adapters/BindingAdapters;",
        "", "()V", "getPadding", "", "current", "new", "setItemDecoration", "", "view",
        "Landroidx/recyclerview/widget/RecyclerView;", "decorations", "",
        "Landroidx/recyclerview/widget/RecyclerView$ItemDecoration;", "setLoadState",
        "Lcom/tencent/blackkey/frontend/frameworks/datahint/LoadStateView;", "state",
        "Lcom/tencent/blackkey/frontend/frameworks/datahint/LoadStateView$State;", "setRootCell", "list",
        "Lcom/tencent/blackkey/frontend/frameworks/cell/ICellContainer;", "goneWhenEmpty", "", "scrollToSelected",
        "setTint", "Landroid/widget/ImageView;", "alpha", "", "tintAttr", "platform_release"})
public final class BindingAdapters {
    public static final BindingAdapters instance = new BindingAdapters();

    private BindingAdapters() {
    }

    public static final void bindList(final RecyclerView recyclerView, ListViewModel listViewModel, boolean goneWhenEmpty, boolean scrollToSelected) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "view");
        if (listViewModel == null) {
            return;
        }
        recyclerView.setLayoutManager(listViewModel.getLayoutManagerFactory().create(recyclerView));
        Function0<CellRecyclerViewAdapter<CellItem>> provider = listViewModel.getAdapterProvider();
        CellRecyclerViewAdapter<CellItem> adapter = null;
        if (provider != null) {
            adapter = provider.invoke();
        }
        BindingRecyclerViewAdapters.setAdapter(recyclerView, listViewModel.getItemBinding(), listViewModel.getItems(), (BindingRecyclerViewAdapter) adapter, listViewModel.getItemIds(), listViewModel.getViewHolderFactory(), null);
        if (adapter != null) {
            adapter.autoScrollToSelected = listViewModel.getAutoScrollToSelected();
        }
        if (listViewModel.getItemDecorations() != null) {
            List<RecyclerView.ItemDecoration> itemDecorations = listViewModel.getItemDecorations();
            Intrinsics.checkParameterIsNotNull(recyclerView, "view");
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            if (itemDecorations != null) {
                for (RecyclerView.ItemDecoration itemDecoration : itemDecorations) {
                    recyclerView.addItemDecoration(itemDecoration);
                }
            }
        }
        List<CellItem> items = listViewModel.getItems();
        ObservableList observableItems = items instanceof ObservableList ? (ObservableList) items : null;
        if (observableItems != null) {
            // Nothing more to bind when this view already tracks a list listener.
            if (ListenerUtil.getListener(recyclerView, R.id.listViewModelListener) != null) {
                return;
            }
            ObservableList.OnListChangedCallback listListener = new ObservableList.OnListChangedCallback() {
                @Override
                public void onChanged(ObservableList sender) {
                    // goneWhenEmpty hides the list while it holds no items.
                    if (goneWhenEmpty) {
                        recyclerView.setVisibility(sender.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                    onChanged(sender);
                }

                @Override
                public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                    onChanged(sender);
                }
            };
            ListenerUtil.trackListener(recyclerView, listListener, R.id.listViewModelListener);
            observableItems.addOnListChangedCallback(listListener);
            listListener.onChanged(observableItems);
        }
        if (listViewModel instanceof BaseViewModel2) {
            Object previousViewModel = recyclerView.getTag(R.id.boundList);
            recyclerView.setTag(R.id.boundList, listViewModel);
            if (ListenerUtil.getListener(recyclerView, R.id.childrenSelectionListener) != null && previousViewModel == listViewModel) {
                return;
            }
            Observable.OnPropertyChangedCallback selectionCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public final void onPropertyChanged(Observable sender, int propertyId) {
                    Intrinsics.checkParameterIsNotNull(sender, "sender");
                    Object tag = recyclerView.getTag(R.id.boundList);
                    if (!(tag instanceof BaseViewModel2)) {
                        tag = null;
                    }
                    BaseViewModel2 boundViewModel = (BaseViewModel2) tag;
                    if (boundViewModel != null) {
                        // Index of the first selected child, or -1 when none is selected.
                        int selectedIndex = -1;
                        int index = 0;
                        for (Object child : boundViewModel.children) {
                            CellItem cellItem = (CellItem) child;
                            if (cellItem instanceof ItemViewModel && ((ItemViewModel) cellItem).selected) {
                                selectedIndex = index;
                                break;
                            }
                            index++;
                        }
                        if (scrollToSelected && selectedIndex >= 0) {
                            recyclerView.scrollToPosition(selectedIndex);
                        }
                    }
                }
            };
            BaseViewModel2 baseViewModel = (BaseViewModel2) listViewModel;
            baseViewModel.selectionObservable.addOnPropertyChangedCallback(selectionCallback);
            int selectedIndex = -1;
            int index = 0;
            for (Object child : baseViewModel.children) {
                CellItem cellItem = (CellItem) child;
                if (cellItem instanceof ItemViewModel && ((ItemViewModel) cellItem).selected) {
                    selectedIndex = index;
                    break;
                }
                index++;
            }
            if (scrollToSelected && selectedIndex >= 0) {
                recyclerView.scrollToPosition(selectedIndex);
            }
            Observable.OnPropertyChangedCallback previousCallback = ListenerUtil.trackListener(recyclerView, selectionCallback, R.id.childrenSelectionListener);
            if (previousCallback != null && previousViewModel instanceof BaseViewModel2) {
                ((BaseViewModel2) previousViewModel).selectionObservable.removeOnPropertyChangedCallback(previousCallback);
            }
            recyclerView.setPadding(getPadding(recyclerView.getPaddingStart(), baseViewModel.paddings[0]), getPadding(recyclerView.getPaddingTop(), baseViewModel.paddings[1]), getPadding(recyclerView.getPaddingRight(), baseViewModel.paddings[2]), getPadding(recyclerView.getPaddingBottom(), baseViewModel.paddings[3]));
        }
    }

    // -1 keeps the current padding.
    private static final int getPadding(int current, int newValue) {
        return newValue != -1 ? newValue : current;
    }
}
