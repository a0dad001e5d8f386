package com.tencent.blackkey.frontend.frameworks.cell;

import android.view.View;

/**
 * A list item that takes operations (clicks and the like) from its views.
 */
public interface ICellEntry extends CellItem {
    boolean onOperation(View view, int operation);
}
