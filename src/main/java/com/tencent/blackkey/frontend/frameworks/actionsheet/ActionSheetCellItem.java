package com.tencent.blackkey.frontend.frameworks.actionsheet;

import android.view.View;

import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;

/**
 * A row of an action sheet: an icon (a drawable resource, or an icon id), a title, and what a
 * click on it does.
 */
public class ActionSheetCellItem extends ItemViewModel {
    private final int resId;
    private final Integer iconId;
    private final String title;
    private final View.OnClickListener clickListener;

    public ActionSheetCellItem(int resId, Integer iconId, String title, View.OnClickListener clickListener) {
        this.resId = resId;
        this.iconId = iconId;
        this.title = title;
        this.clickListener = clickListener;
    }

    public int getResId() {
        return resId;
    }

    public Integer getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A click on the row: the row's own listener first, then the operation goes up to its list.
     */
    public void onClick(View view, int operation) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
        performOperation(view, operation);
    }

    public boolean performOperation(View view, int operation) {
        return onOperation(view, operation);
    }
}
