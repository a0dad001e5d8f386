/*
 * Shows a header cell's data through a data-binding view. The binding and a favourite-button
 * helper are made once when the holder is created. Each updateItem call then rewrites the texts,
 * the cover, the no-source sign and the cover's tap action from the HeaderCellData it is given.
 */
package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.favorite.BtnFavoriteHelper;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.HeaderCellData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.PlaySongFrom;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragmentViewModel;
import com.tencent.qqmusicrecognition.databinding.PlayerCellHeaderBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;

/**
 * The result page's header: the recognised song's cover, name and singer, its favourite button, and
 * the no-source sign for a song that can't be had; a tap on the cover plays the song.
 */
@CleanHolderLayout(R.layout.player_cell_header)
public final class PlayerHeaderHolder extends PlayerBaseHolder<HeaderCellData> {
    private PlayerCellHeaderBinding binding;
    private BtnFavoriteHelper favoriteHelper;

    public PlayerHeaderHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter, false, false);
    }

    @Override
    public void onHolderCreated(View itemView) {
        // updateItem dereferences this binding without a check, so onHolderCreated has to run
        // before the first bind.
        binding = DataBindingUtil.bind(itemView);
        // One helper is made per holder around its like button; later binds only pass it a song.
        favoriteHelper = new BtnFavoriteHelper(binding.likeButton);
    }

    @Override
    public void updateItem(HeaderCellData data, int position) {
        super.updateItem(data, position);
        binding.title.setText(data.songName);
        binding.subtitle.setText(data.singerName);
        ImageLoader.load(binding.albumCover, itemView.getContext(), data.coverUrl);
        binding.noSourceSign.setVisibility(data.isNoCopyright ? View.VISIBLE : View.GONE);
        // Without song info the helper gets no call on this bind.
        if (data.songInfo != null) {
            favoriteHelper.setSongInfo(data.songInfo, 6);
        }
        // The listener is replaced on every bind and captures that bind's data, so a recycled
        // holder plays the song it now shows. The view model and the song info are checked at tap
        // time, and the tap does nothing if either is null.
        binding.albumCover.setOnClickListener(view -> {
            RecognizeResultFragmentViewModel vm = getVm();
            if (vm != null && data.songInfo != null) {
                vm.toPlayer(data.songInfo, null, PlaySongFrom.HEADER);
            }
        });
    }
}
