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
import com.tencent.qqmusicrecognition.extensions.ActivityUtils;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;

import e.g.b.k;
import e.g.b.l;
import e.w;

@e.n_2(ahP = {1, 4, 1}, ahQ = "\0>\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0003\b\u0017\u0018\0 \u001b*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003:\u0001\u001bB\u0015\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0004\u001a\u00020\u0005H\u0016J\u001d\u0010\u0016\u001a\u00020\u00152\u0006\u0010\u0017\u001a\u00028\u00002\u0006\u0010\u0018\u001a\u00020\u0019H\u0016\u00a2\u0006\u0002\u0010\u001aR\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\u000e\u001a\u0004\b\u000b\u0010\fR\u001d\u0010\u000f\u001a\u0004\u0018\u00010\u00108BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u000e\u001a\u0004\b\u0011\u0010\u0012\u00a8\u0006\u001c", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/SelectableSongHolder;",
        "T", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/IAddUiModel;",
        "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "itemView", "Landroid/view/View;", "cleanAdapter",
        "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;",
        "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "binding",
        "Lcom/tencent/qqmusicrecognition/databinding/ItemSelectableSongBinding;", "getBinding",
        "()Lcom/tencent/qqmusicrecognition/databinding/ItemSelectableSongBinding;", "binding$delegate", "Lkotlin/Lazy;",
        "vm", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongListViewModel;", "getVm",
        "()Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongListViewModel;", "vm$delegate",
        "onHolderCreated", "", "updateItem", "data", "position", "",
        "(Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/IAddUiModel;I)V", "Companion",
        "app_release"})
@CleanHolderLayout(R.layout.item_selectable_song)
public class SelectableSongHolder<T extends IAddUiModel> extends BaseCleanHolder<T> {
    public static final Companion Companion = new Companion((byte) 0);
    public static final String TAG = "SelectableSongHolder";
    private final e.h_2 bindingDelegate;
    private final e.h_2 vmDelegate;

    public SelectableSongHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        k.j(itemView, "itemView");
        k.j(cleanAdapter, "cleanAdapter");
        this.bindingDelegate = e.i_2.k((e.g.a.a_2) new BindingFactory(itemView));
        // Resolves the list view model lazily on first access
        @e.n_2(ahP = {1, 4, 1}, ahQ = "\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0004\u0018\u00010\u0001\"\b\b\0\u0010\u0002*\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", ahR = {"<anonymous>",
                "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/AddSongListViewModel;", "T",
                "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/IAddUiModel;", "invoke"})
        final class ViewModelLoader extends l implements e.g.a.a_2 {
            @Override
            public final Object invoke() {
                return (AddSongListViewModel) SelectableSongHolder.this.getViewModel(AddSongListViewModel.class);
            }

            ViewModelLoader() {
                super(0);
            }
        }
        this.vmDelegate = e.i_2.k((e.g.a.a_2) new ViewModelLoader());
    }

    @Override
    public void onHolderCreated(View itemView) {
        k.j(itemView, "itemView");
        getBinding().layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                IAddUiModel data = (IAddUiModel) SelectableSongHolder.this.getData();
                if (data != null) {
                    if (data.canPlay()) {
                        AddSongListViewModel model = SelectableSongHolder.this.getVm();
                        if (model != null) {
                            int position = SelectableSongHolder.this.getHolderPosition();
                            k.j(data, "data");
                            boolean selected = !data.isSelected();
                            model.selectionChange.n(w.u(position, selected));
                        }
                    } else {
                        ToastKt.showToast(data.getDisableTip());
                    }
                }
            }
        });
    }

    @Override
    public void updateItem(T data, int position) {
        k.j(data, "data");
        ItemSelectableSongAltBinding $this$with = getBinding();
        CheckBox cbSelectSong = $this$with.cbSelectSong;
        k.h(cbSelectSong, "cbSelectSong");
        ViewUtils.show(cbSelectSong);
        TextView tvSongName = $this$with.tvSongName;
        k.h(tvSongName, "tvSongName");
        tvSongName.setText(data.getSongName());
        TextView tvArtistName = $this$with.tvArtistName;
        k.h(tvArtistName, "tvArtistName");
        tvArtistName.setText(data.getSingerName());
        ImageView ivAlbumCover = $this$with.ivAlbumCover;
        k.h(ivAlbumCover, "ivAlbumCover");
        ActivityUtils.loadImage((View) ivAlbumCover, getContext(), data.getCoverUrl(), R.drawable.default_cover_small_1);
        if (data.canPlay()) {
            CheckBox cbSelectSong2 = $this$with.cbSelectSong;
            k.h(cbSelectSong2, "cbSelectSong");
            cbSelectSong2.setChecked(data.isSelected());
            TextView tvSongName2 = $this$with.tvSongName;
            k.h(tvSongName2, "tvSongName");
            tvSongName2.setAlpha(1.0f);
            TextView tvArtistName2 = $this$with.tvArtistName;
            k.h(tvArtistName2, "tvArtistName");
            tvArtistName2.setAlpha(1.0f);
            return;
        }
        CheckBox cbSelectSong3 = $this$with.cbSelectSong;
        k.h(cbSelectSong3, "cbSelectSong");
        cbSelectSong3.setChecked(false);
        TextView tvSongName3 = $this$with.tvSongName;
        k.h(tvSongName3, "tvSongName");
        tvSongName3.setAlpha(0.5f);
        TextView tvArtistName3 = $this$with.tvArtistName;
        k.h(tvArtistName3, "tvArtistName");
        tvArtistName3.setAlpha(0.5f);
    }

    private final ItemSelectableSongAltBinding getBinding() {
        return (ItemSelectableSongAltBinding) this.bindingDelegate.getValue();
    }

    private final AddSongListViewModel getVm() {
        return (AddSongListViewModel) this.vmDelegate.getValue();
    }

    @e.n_2(ahP = {1, 4, 1}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", ahR = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/add_song/tab/SelectableSongHolder$Companion;",
            "", "()V", "TAG", "", "app_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b2) {
            this();
        }
    }
}
