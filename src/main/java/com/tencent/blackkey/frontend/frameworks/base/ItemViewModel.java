package com.tencent.blackkey.frontend.frameworks.base;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.tencent.blackkey.frontend.frameworks.cell.CellItem;
import com.tencent.blackkey.frontend.frameworks.cell.ICellEntry;
import com.tencent.blackkey.frontend.frameworks.cell.ListViewModel;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u000b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0010\u0002\n\0\b&\u0018\u00002\u00020\u00012\u00020\u0002B\u000f\u0012\b\b\u0002\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0018\u00102\u001a\u00020\r2\u0006\u0010\u001d\u001a\u00020\u001a2\u0006\u0010\u001f\u001a\u00020\u001eH\u0017J\u0012\u00103\u001a\u0002042\b\u0010'\u001a\u0004\u0018\u00010\u0007H\u0014R(\u0010\b\u001a\u0004\u0018\u00010\u00072\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007@@X\u0080\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\fR&\u0010\u000e\u001a\u00020\r2\u0006\u0010\u0006\u001a\u00020\r8W@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R&\u0010\u0013\u001a\u00020\r2\u0006\u0010\u0006\u001a\u00020\r8W@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0010\"\u0004\b\u0015\u0010\u0012R\u0014\u0010\u0003\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0016\u0010\u0017Rg\u0010\u0018\u001aO\u0012\u0013\u0012\u00110\u001a\u00a2\u0006\f\b\u001b\u0012\b\b\u001c\u0012\u0004\b\b(\u001d\u0012\u0013\u0012\u00110\u001e\u00a2\u0006\f\b\u001b\u0012\b\b\u001c\u0012\u0004\b\b(\u001f\u0012\u0013\u0012\u00110 \u00a2\u0006\f\b\u001b\u0012\b\b\u001c\u0012\u0004\b\b(!\u0012\u0004\u0012\u00020\r\u0018\u00010\u0019j\u0004\u0018\u0001`\"X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b#\u0010$\"\u0004\b%\u0010&R\u0013\u0010'\u001a\u0004\u0018\u00010\u00078F\u00a2\u0006\u0006\u001a\u0004\b(\u0010\nR&\u0010)\u001a\u00020\r2\u0006\u0010\u0006\u001a\u00020\r8W@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010\u0010\"\u0004\b+\u0010\u0012R&\u0010,\u001a\u00020\r2\u0006\u0010\u0006\u001a\u00020\r8W@VX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b-\u0010\u0010\"\u0004\b.\u0010\u0012R&\u0010/\u001a\u00020\r2\u0006\u0010\u0006\u001a\u00020\r8G@FX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b0\u0010\u0010\"\u0004\b1\u0010\u0012\u00a8\u00065", d2 = {"Lcom/tencent/blackkey/frontend/frameworks/viewmodel/IItemViewModel;", "Lcom/tencent/blackkey/frontend/frameworks/cell/ICellEntry;", "Landroidx/databinding/BaseObservable;", "id", "", "(J)V", "value", "Lcom/tencent/blackkey/frontend/frameworks/cell/ICellContainer;", "_parent", "get_parent$platform_release", "()Lcom/tencent/blackkey/frontend/frameworks/cell/ICellContainer;", "set_parent$platform_release", "(Lcom/tencent/blackkey/frontend/frameworks/cell/ICellContainer;)V", "", "deletable", "getDeletable", "()Z", "setDeletable", "(Z)V", "draggable", "getDraggable", "setDraggable", "getId", "()J", "operationDelegation", "Lkotlin/Function3;", "Landroid/view/View;", "Lkotlin/ParameterName;", "name", "view", "", "operation", "Lcom/tencent/blackkey/frontend/frameworks/cell/ICell;", "item", "Lcom/tencent/blackkey/frontend/frameworks/viewmodel/LeafOperation;", "getOperationDelegation", "()Lkotlin/jvm/functions/Function3;", "setOperationDelegation", "(Lkotlin/jvm/functions/Function3;)V", "parent", "getParent", "selectable", "getSelectable", "setSelectable", "selected", "getSelected", "setSelected", "visible", "getVisible", "setVisible", "onOperation", "onParent", "", "platform_release"})
public abstract class ItemViewModel extends BaseObservable implements ICellEntry {
    private Function3<? super View, ? super Integer, ? super CellItem, Boolean> operationDelegation;
    ListViewModel parent;
    public boolean selected;
    private final long id;
    private boolean visible;

    @Override
    public boolean onOperation(View view, int operation) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Function3<? super View, ? super Integer, ? super CellItem, Boolean> delegation = this.operationDelegation;
        if (delegation != null && delegation.invoke(view, Integer.valueOf(operation), this).booleanValue()) {
            return true;
        }
        Intrinsics.checkParameterIsNotNull(view, "view");
        CellItem item = this;
        Intrinsics.checkParameterIsNotNull(view, "view");
        ListViewModel parent = item.getParent();
        if (parent != null) {
            return parent.onItemOperation(view, operation, item);
        }
        return false;
    }

    public final void setParent(ListViewModel parent) {
        if (!Intrinsics.areEqual(this.parent, parent)) {
            this.parent = parent;
        }
    }

    @Override
    public final ListViewModel getParent() {
        return this.parent;
    }

    public ItemViewModel(long id) {
        this.id = id;
        this.visible = true;
    }

    // Default-argument constructor: bit 0 of the mask selects the default id of 0.
    public ItemViewModel(long id, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 0L : id);
    }

    public ItemViewModel() {
        this(0, 1, null);
    }
}
