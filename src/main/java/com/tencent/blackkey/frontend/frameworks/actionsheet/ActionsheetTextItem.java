/*
 * Holds a public line of text for an action sheet row and routes operations to the inherited
 * onOperation.
 */
package com.tencent.blackkey.frontend.frameworks.actionsheet;

import android.view.View;

import com.tencent.blackkey.frontend.frameworks.base.ItemViewModel;

/**
 * A text-only row of an action sheet.
 */
public class ActionsheetTextItem extends ItemViewModel {
    public String text;

    public ActionsheetTextItem(String text) {
        this.text = text;
    }

    /**
     * Returns onOperation's result unchanged, so an override there decides whether the operation
     * counts as handled.
     */
    public boolean performOperation(View view, int operation) {
        return onOperation(view, operation);
    }
}
