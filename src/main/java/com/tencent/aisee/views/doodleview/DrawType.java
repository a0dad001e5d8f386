package com.tencent.aisee.views.doodleview;

/**
 * What a graph item of the DoodleView draws.
 */
public enum DrawType {
    RECT,
    OVAL,
    ARROW,
    LINE,
    /**
     * A line kept horizontal or vertical.
     */
    DIRECT_LINE,
    TEXT
}
