package com.tencent.blackkey.frontend.frameworks.base;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.blackkey.frontend.adapters.binding.BindingRecyclerViewAdapterEx;

import e.a.l;
import e.g.b.k;
import e.n_2;

import java.util.ArrayList;
import java.util.Iterator;

@n_2(ahP = {1, 1, 16}, ahQ = "\0B\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u0002H\u00010\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0014\u0010\b\u001a\u00020\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006J\u0010\u0010\u000b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rH\u0016J5\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0014\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00028\0H\u0016\u00a2\u0006\u0002\u0010\u0016J\u0010\u0010\u0017\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u0018\u001a\u00020\t2\u0006\u0010\u0019\u001a\u00020\u001aH\u0016J\u0010\u0010\u001b\u001a\u00020\t2\u0006\u0010\u0019\u001a\u00020\u001aH\u0016J\u0014\u0010\u001c\u001a\u00020\t2\f\u0010\n\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006R*\u0010\u0004\u001a\u001e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u00060\u0005j\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u0006`\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", ahR = {"Lcom/tencent/blackkey/frontend/frameworks/viewmodel/CompositeRecyclerViewAdapter;", "T", "Lcom/tencent/blackkey/frontend/adapters/databinding/BindingRecyclerViewAdapterEx;", "()V", "components", "Ljava/util/ArrayList;", "Lcom/tencent/blackkey/frontend/frameworks/viewmodel/AdapterComponent;", "Lkotlin/collections/ArrayList;", "addComponent", "", "component", "onAttachedToRecyclerView", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "onBindBinding", "binding", "Landroidx/databinding/ViewDataBinding;", "variableId", "", "layoutRes", "position", "item", "(Landroidx/databinding/ViewDataBinding;IIILjava/lang/Object;)V", "onDetachedFromRecyclerView", "onViewAttachedToWindow", "holder", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "onViewDetachedFromWindow", "removeComponent", "platform_release"})
public final class CompositeRecyclerViewAdapter<T> extends BindingRecyclerViewAdapterEx<T> {
    private final ArrayList<AdapterComponent<T>> components = l.v(new AdapterComponent[]{new DefaultAdapterComponent()});

    @Override
    public final void onBindBinding(ViewDataBinding binding, int variableId, int layoutRes, int position, T item) {
        k.i(binding, "binding");
        super.onBindBinding(binding, variableId, layoutRes, position, item);
        Iterator<AdapterComponent<T>> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onBindBinding(binding, item);
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        k.i(holder, "holder");
        super.onViewAttachedToWindow(holder);
        Iterator<AdapterComponent<T>> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onViewAttachedToWindow(holder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        k.i(holder, "holder");
        super.onViewDetachedFromWindow(holder);
        Iterator<AdapterComponent<T>> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        k.i(recyclerView, "recyclerView");
        super.onAttachedToRecyclerView(recyclerView);
        Iterator<AdapterComponent<T>> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        k.i(recyclerView, "recyclerView");
        super.onDetachedFromRecyclerView(recyclerView);
        Iterator<AdapterComponent<T>> it = this.components.iterator();
        while (it.hasNext()) {
            it.next().onDetachedFromRecyclerView(recyclerView);
        }
    }
}
