package com.tencent.qqmusicrecognition.base.loadmore;

/**
 * The load-more footer of a {@link LoadMoreCleanAdapter}: told when a page failed or when the list
 * has no more pages.
 */
public interface LoadMoreCallback {
    void onLoadError();

    void onLoadComplete();
}
