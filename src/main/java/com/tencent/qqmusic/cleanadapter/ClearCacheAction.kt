/*
 * Callable action that clears the adapter's items, then notifies it of the change.
 */
package com.tencent.qqmusic.cleanadapter

class ClearCacheAction(private val cleanAdapter: CleanAdapter) : () -> Unit {
    override fun invoke() {
        cleanAdapter.items.clear()
        cleanAdapter.notifyDataSetChanged()
    }
}
