/*
 * Shows a section title through a data-binding view. The binding is attached once in
 * onHolderCreated and fetched again on every bind, where the title text is set and both "more"
 * views are hidden.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.TitleCellData;
import com.tencent.qqmusicrecognition.databinding.PlayerCellTitleBinding;

/** A section title of the result page's list. */
@CleanHolderLayout(R.layout.player_cell_title)
public final class PlayerTitleHolder extends PlayerBaseHolder<TitleCellData> {
    public PlayerTitleHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter, true, false);
    }

    @Override
    public void updateItem(TitleCellData data, int position) {
        super.updateItem(data, position);
        // getBinding returns the binding that onHolderCreated attached, so a bind before that
        // would get null here.
        PlayerCellTitleBinding binding = DataBindingUtil.getBinding(this.itemView);
        binding.titleText.setText(data.title);
        // Both "more" views are hidden on every bind, so no title cell shows them.
        binding.moreImage.setVisibility(View.GONE);
        binding.moreText.setVisibility(View.GONE);
    }

    @Override
    public void onHolderCreated(View itemView) {
        // The returned binding is not kept, because updateItem looks it up from the view.
        DataBindingUtil.bind(itemView);
    }
}
