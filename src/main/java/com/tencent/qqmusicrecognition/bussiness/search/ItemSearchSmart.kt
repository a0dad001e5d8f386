package com.tencent.qqmusicrecognition.bussiness.search

/**
 * One suggestion under the search box: its icon (a recent search or not) and its text with the
 * matched part coloured.
 */
class ItemSearchSmart(
    @JvmField val iconRes: Int,
    @JvmField val text: CharSequence
)
