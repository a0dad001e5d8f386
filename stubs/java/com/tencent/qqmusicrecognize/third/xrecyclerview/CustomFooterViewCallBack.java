package com.tencent.qqmusicrecognize.third.xrecyclerview;

import android.view.View;

/**
 * Stand-in for the footer callback of the xrecyclerview library (not served by any registry): a
 * custom load-more footer is told when a page starts loading, when it has loaded and when the list
 * has no more pages. Only the members the app's footer implements.
 */
public interface CustomFooterViewCallBack {
    void onLoadingMore(View yourFooterView);

    void onLoadMoreComplete(View yourFooterView);

    void onSetNoMore(boolean noMore);
}
