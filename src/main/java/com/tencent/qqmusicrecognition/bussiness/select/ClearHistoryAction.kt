/*
 * Invoking it passes the adapter's selection, read at call time rather than at construction, and
 * the selectAll flag to SelectSongViewModel.deleteMyFavorite.
 */
package com.tencent.qqmusicrecognition.bussiness.select

class ClearHistoryAction(
    private val model: SelectSongViewModel,
    private val selectAll: Boolean
) : () -> Unit {

    override fun invoke() {
        SelectSongViewModel.deleteMyFavorite(model, model.historyAdapter.getSelectedSongs(), selectAll)
    }
}
