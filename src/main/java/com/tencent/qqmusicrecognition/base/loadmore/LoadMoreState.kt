package com.tencent.qqmusicrecognition.base.loadmore

/**
 * The state of a paged list's footer after a load.
 */
sealed class LoadMoreState {
    /** A page arrived; more may follow. */
    class Idle : LoadMoreState()

    /** No further page arrived: the list ends; [showAllLoaded] when the footer says so. */
    class HasMore(val showAllLoaded: Boolean) : LoadMoreState()

    /** The first page failed. */
    class Error : LoadMoreState()

    /** A later page failed; the footer offers a retry. */
    class LoadFailed : LoadMoreState()
}
