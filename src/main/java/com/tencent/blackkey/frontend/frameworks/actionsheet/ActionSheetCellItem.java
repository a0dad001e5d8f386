package com.tencent.blackkey.frontend.frameworks.actionsheet;

import android.view.View;

import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;

/**
 * A row of an action sheet: an icon (a drawable resource, or an icon id) and a title. A click on
 * it is an operation that goes up to the sheet's list.
 */
public class ActionSheetCellItem extends ItemViewModel {
    private final int resId;
    private final Integer iconId;
    private final String title;

    public ActionSheetCellItem(int resId, Integer iconId, String title) {
        this.resId = resId;
        this.iconId = iconId;
        this.title = title;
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

    public void onClick(View view, int operation) {
        performOperation(view, operation);
    }

    public boolean performOperation(View view, int operation) {
        return onOperation(view, operation);
    }
}
