package com.tencent.blackkey.frontend.frameworks.actionsheet;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;
import com.tencent.blackkey.frontend.frameworks.cell.CellItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The cells of an action sheet and the layout that lists them; ActionSheet shows it, at
 * layoutHeight (wrap content unless given).
 */
public abstract class ActionSheetCells extends ActionSheet2 {
    public final int layout;
    public final int layoutHeight;
    /** Set by the sheet that shows these cells; dismisses it. */
    public Function0<Unit> dismissCallback;
    public DialogInterface.OnDismissListener dismissListener;

    public ActionSheetCells(int layout, int layoutHeight) {
        this.layout = layout;
        this.layoutHeight = layoutHeight;
    }

    public ActionSheetCells(int layout) {
        this(layout, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Default-argument constructor: bit 1 of the mask selects the default height.
    public ActionSheetCells(int layout, int layoutHeight, int defaultsMask, DefaultConstructorMarker marker) {
        this(layout, (defaultsMask & 2) != 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutHeight);
    }

    public void addCell(ItemViewModel cell) {
        addItem(cell);
    }

    public void addAll(List<? extends CellItem> cells) {
        for (CellItem cell : cells) {
            addItem(cell);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /** The close button: dismisses the sheet showing these cells. */
    public void close() {
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
    }
}
