package com.tencent.blackkey.frontend.frameworks.cell;

/**
 * Any cell of a list; the action sheets bind their cells as ICell.
 */
public interface ICell {
}
