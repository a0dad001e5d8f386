package com.tencent.qqmusicrecognition.base.loadmore;

/**
 * The load-more state of a paged list: whether another page may follow, and whether the last
 * load of a page failed (the list's footer then offers a retry).
 */
public final class LoadMoreHelper {
    private boolean hasMore = true;
    private boolean loadError;

    public boolean getHasMore() {
        return hasMore;
    }

    /** A page has arrived: whether another may follow; the last failure is over. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.loadError = false;
    }

    public void onLoadMoreError() {
        loadError = true;
    }

    public boolean getLoadError() {
        return loadError;
    }
}
