package com.tencent.blackkey.frontend.frameworks.cell;

/**
 * One item of a list view model; it knows the list that holds it.
 */
public interface CellItem extends ICell {
    ListViewModel getParent();
}
