package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.ItemSelectableSongAltBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@CleanHolderLayout(R.layout.item_selectable_song)
public class SelectableSongHolder<T extends IAddUiModel> extends BaseCleanHolder<T> {
    public static final Companion Companion = new Companion((byte) 0);
    public static final String TAG = "SelectableSongHolder";
    private final Lazy bindingDelegate;
    private final Lazy vmDelegate;

    public SelectableSongHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(cleanAdapter, "cleanAdapter");
        this.bindingDelegate = LazyKt.lazy(new BindingFactory(itemView));
        // Resolves the list view model lazily on first access
        final class ViewModelLoader extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                return SelectableSongHolder.this.getViewModel(AddSongListViewModel.class);
            }

            ViewModelLoader() {
                super(0);
            }
        }
        this.vmDelegate = LazyKt.lazy(new ViewModelLoader());
    }

    @Override
    public void onHolderCreated(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        getBinding().container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IAddUiModel data = (IAddUiModel) SelectableSongHolder.this.getData();
                if (data != null) {
                    if (data.canPlay()) {
                        AddSongListViewModel model = SelectableSongHolder.this.getVm();
                        if (model != null) {
                            int position = SelectableSongHolder.this.getHolderPosition();
                            Intrinsics.checkNotNullParameter(data, "data");
                            boolean selected = !data.isSelected();
                            model._selected.setValue(TuplesKt.to(position, selected));
                        }
                    } else {
                        ToastKt.toast(data.getDisableTip());
                    }
                }
            }
        });
    }

    @Override
    public void updateItem(T data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");
        ItemSelectableSongAltBinding binding = getBinding();
        CheckBox cbSelectSong = binding.checkBox;
        Intrinsics.checkNotNullExpressionValue(cbSelectSong, "cbSelectSong");
        ViewUtils.show(cbSelectSong);
        TextView tvSongName = binding.durationText;
        Intrinsics.checkNotNullExpressionValue(tvSongName, "tvSongName");
        tvSongName.setText(data.getSongName());
        TextView tvArtistName = binding.titleText;
        Intrinsics.checkNotNullExpressionValue(tvArtistName, "tvArtistName");
        tvArtistName.setText(data.getSingerName());
        ImageView ivAlbumCover = binding.cover;
        Intrinsics.checkNotNullExpressionValue(ivAlbumCover, "ivAlbumCover");
        ImageLoader.loadImage(ivAlbumCover, data.getCoverUrl(), R.drawable.default_cover_small_1);
        if (data.canPlay()) {
            CheckBox cbSelectSong2 = binding.checkBox;
            Intrinsics.checkNotNullExpressionValue(cbSelectSong2, "cbSelectSong");
            cbSelectSong2.setChecked(data.isSelected());
            TextView tvSongName2 = binding.durationText;
            Intrinsics.checkNotNullExpressionValue(tvSongName2, "tvSongName");
            tvSongName2.setAlpha(1.0f);
            TextView tvArtistName2 = binding.titleText;
            Intrinsics.checkNotNullExpressionValue(tvArtistName2, "tvArtistName");
            tvArtistName2.setAlpha(1.0f);
            return;
        }
        CheckBox cbSelectSong3 = binding.checkBox;
        Intrinsics.checkNotNullExpressionValue(cbSelectSong3, "cbSelectSong");
        cbSelectSong3.setChecked(false);
        TextView tvSongName3 = binding.durationText;
        Intrinsics.checkNotNullExpressionValue(tvSongName3, "tvSongName");
        tvSongName3.setAlpha(0.5f);
        TextView tvArtistName3 = binding.titleText;
        Intrinsics.checkNotNullExpressionValue(tvArtistName3, "tvArtistName");
        tvArtistName3.setAlpha(0.5f);
    }

    private final ItemSelectableSongAltBinding getBinding() {
        return (ItemSelectableSongAltBinding) this.bindingDelegate.getValue();
    }

    private final AddSongListViewModel getVm() {
        return (AddSongListViewModel) this.vmDelegate.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }
}
