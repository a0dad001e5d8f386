package com.tencent.blackkey.platform;

/**
 * Variable ids for the platform module's bindings (written by hand, as no data-binding compiler
 * runs). As in a built app, a library module's BR takes the app's merged ids; the platform bindings
 * check 9 (item).
 */
public class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int data = 2;
    public static final int deletable = 3;
    public static final int downloadError = 4;
    public static final int downloadWhenReady = 5;
    public static final int downloadedLength = 6;
    public static final int draggable = 7;
    public static final int executing = 8;
    public static final int item = 9;
    public static final int itemData = 10;
    public static final int position = 11;
    public static final int selectable = 12;
    public static final int selected = 13;
    public static final int speed = 14;
    public static final int state = 15;
    public static final int totalLength = 16;
    public static final int viewmodel = 17;
    public static final int visible = 18;
    public static final int vm = 19;
}
