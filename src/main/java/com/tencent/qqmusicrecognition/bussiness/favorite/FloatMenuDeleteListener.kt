/*
 * Float-menu click listener that asks the given view model to delete the favorite item it was
 * built for.
 */
package com.tencent.qqmusicrecognition.bussiness.favorite

import com.tencent.qqmusicrecognition.widget.float_menu.FloatMenu

class FloatMenuDeleteListener(
    private val viewModel: MyFavoriteViewModel,
    private val item: ItemMyFavorite
): FloatMenu.OnItemClickListener {
    override fun onClick() {
        viewModel.deleteMyFavorite(item)
    }
}
