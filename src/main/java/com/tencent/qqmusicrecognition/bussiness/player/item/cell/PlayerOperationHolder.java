package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.view.View;

import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.OperationCellData;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.PlaySongFrom;
import com.tencent.qqmusicrecognition.bussiness.player.resultpage.RecognizeResultFragmentViewModel;

import kotlin.Metadata;

@Metadata(d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\rH\u0016\u00a8\u0006\u000e"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/item/cell/PlayerOperationHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/player/item/cell/PlayerBaseHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/player/item/data/OperationCellData;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"}, mv = {1, 4, 1})
@CleanHolderLayout(R.layout.player_cell_operation)
public final class PlayerOperationHolder extends PlayerBaseHolder<OperationCellData> {
    public PlayerOperationHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter, false, false, 12, null);
    }

    @Override
    public void updateItem(OperationCellData data, int position) {
        super.updateItem(data, position);
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                SongInfo songInfo = data.songInfo;
                if (songInfo != null) {
                    RecognizeResultFragmentViewModel vm = PlayerOperationHolder.this.getVm();
                    if (vm != null) {
                        vm.toPlayer(songInfo, data.songList, PlaySongFrom.OPERATION);
                    }
                }
            }
        });
    }

    @Override
    public void onHolderCreated(View itemView) {
    }
}
