package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.SongCellData;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragmentViewModel;
import com.tencent.qqmusicrecognition.databinding.PlayerCellSongBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u001d\u0010\b\u001a\u0004\u0018\u00010\t8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0014"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/item/cell/PlayerSongHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/player/item/cell/PlayerBaseHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/player/item/data/SongCellData;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "binding", "Lcom/tencent/qqmusicrecognition/databinding/PlayerCellSongBinding;", "getBinding", "()Lcom/tencent/qqmusicrecognition/databinding/PlayerCellSongBinding;", "binding$delegate", "Lkotlin/Lazy;", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"}, mv = {1, 4, 1})
@CleanHolderLayout(R.layout.player_cell_song)
public final class PlayerSongHolder extends PlayerBaseHolder<SongCellData> {
    private final Lazy bindingLazy;

    public PlayerSongHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter, true, false, 8, null);
        this.bindingLazy = LazyKt.lazy(new Function0<PlayerCellSongBinding>() {
            @Override
            public PlayerCellSongBinding invoke() {
                return (PlayerCellSongBinding) DataBindingUtil.bind(itemView);
            }
        });
    }

    @Override
    public void updateItem(SongCellData data, int position) {
        super.updateItem(data, position);
        SongInfo songHandle = data.songInfo;
        if (songHandle != null) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    RecognizeResultFragmentViewModel vm = PlayerSongHolder.this.getVm();
                    if (vm != null) {
                        vm.toPlayer(songHandle, data.songList, data.playFrom);
                    }
                }
            });
        } else {
            this.itemView.setOnClickListener(null);
        }
        PlayerCellSongBinding binding = getBinding();
        if (binding != null) {
            binding.tvSongTitle.setText(data.songName);
            binding.tvSongSubTitle.setText(data.singerName);
            ImageLoader.load(binding.imgSongCover, this.itemView.getContext(), data.coverUrl);
            SongInfo songInfo = data.songInfo;
            final String docId = songInfo != null ? songInfo.getSongInfo().docId : null;
            // The button is only shown for songs that have an MV
            if (docId == null || docId.length() == 0) {
                binding.btnSongLike.setVisibility(View.GONE);
                return;
            }
            binding.btnSongLike.setVisibility(View.VISIBLE);
            binding.btnSongLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    Context clickContext = PlayerSongHolder.this.itemView.getContext();
                    ActivityLauncher.openVideo(clickContext, docId);
                }
            });
        }
    }

    private final PlayerCellSongBinding getBinding() {
        return (PlayerCellSongBinding) this.bindingLazy.getValue();
    }

    @Override
    public void onHolderCreated(View itemView) {
    }
}
