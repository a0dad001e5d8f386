/*
 * Abstract binding for a list cell that exposes one RecyclerView as a public final field; the
 * subclass finds that view and passes it to the constructor.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PlayerCellListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected PlayerCellListBinding(Object component, View view, int fieldCount,
      RecyclerView recyclerView) {
    super(component, view, 0);
    this.recyclerView = recyclerView;
  }
}
