package com.tencent.blackkey.frontend.frameworks.actionsheet;

import android.view.View;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiFunction;

/**
 * An action sheet row whose operations (99 is a click) go first to its function; what the
 * function does not handle goes on to the sheet.
 */
public class FunctionCell extends ActionSheetCellItem {
    private final BiFunction<View, Integer, Boolean> function;

    public FunctionCell(int resId, int iconId, String title, BiFunction<View, Integer, Boolean> function) {
        super(resId, iconId, title);
        this.function = function;
    }

    @Override
    public boolean onOperation(View view, int operation) {
        try {
            if (function.apply(view, operation)) {
                return true;
            }
        } catch (Exception e) {
            throw Exceptions.propagate(e);
        }
        return super.onOperation(view, operation);
    }
}
