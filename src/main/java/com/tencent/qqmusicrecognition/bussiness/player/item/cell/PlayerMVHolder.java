package com.tencent.qqmusicrecognition.bussiness.player.item.cell;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.MvCellData;
import com.tencent.qqmusicrecognition.bussiness.video.VideoUtils;
import com.tencent.qqmusicrecognition.databinding.PlayerCellMvBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.extensions.ReportExtKt;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u001d\u0010\b\u001a\u0004\u0018\u00010\t8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0014"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/player/item/cell/PlayerMVHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/player/item/cell/PlayerBaseHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/player/item/data/MvCellData;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "binding", "Lcom/tencent/qqmusicrecognition/databinding/PlayerCellMvBinding;", "getBinding", "()Lcom/tencent/qqmusicrecognition/databinding/PlayerCellMvBinding;", "binding$delegate", "Lkotlin/Lazy;", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"}, mv = {1, 4, 1})
@CleanHolderLayout(R.layout.player_cell_mv)
public final class PlayerMVHolder extends PlayerBaseHolder<MvCellData> {
    private final Lazy bindingLazy;

    public PlayerMVHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter, false, true, 4, null);
        this.bindingLazy = LazyKt.lazy(new Function0<PlayerCellMvBinding>() {
            @Override
            public PlayerCellMvBinding invoke() {
                return (PlayerCellMvBinding) DataBindingUtil.bind(itemView);
            }
        });
    }

    @Override
    public void updateItem(MvCellData data, int position) {
        super.updateItem(data, position);
        PlayerCellMvBinding binding = getBinding();
        if (binding != null) {
            binding.tvSongName.setText(data.title);
            ImageLoader.load(binding.ivAlbumCover, this.itemView.getContext(), data.coverUrl);
            binding.tvDuration.setText(android.text.format.DateUtils.formatElapsedTime(data.duration));
            binding.tvCount.setText(VideoUtils.INSTANCE.getDisplayNum(data.playCount));
        }
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                ReportExtKt.reportExposure(1000073);
                Context clickContext = PlayerMVHolder.this.itemView.getContext();
                ActivityLauncher.openVideo(clickContext, data.vid);
            }
        });
    }

    private final PlayerCellMvBinding getBinding() {
        return (PlayerCellMvBinding) this.bindingLazy.getValue();
    }

    @Override
    public void onHolderCreated(View itemView) {
    }
}
