package com.tencent.qqmusic.cleanadapter.extensions.nested

import androidx.lifecycle.LiveData

/**
 * The data of a row that holds a horizontal list: its items, and where changes to them come.
 */
interface HorizontalNestData {
    val nestItems: List<Any>

    val updateLiveData: LiveData<Any?>
}
