package com.tencent.qqmusicrecognition.base.empty

/**
 * What a page shows: its loading view, its error view, its empty view or its content.
 */
enum class PageState {
    LOADING,
    ERROR,
    EMPTY,
    CONTENT
}
