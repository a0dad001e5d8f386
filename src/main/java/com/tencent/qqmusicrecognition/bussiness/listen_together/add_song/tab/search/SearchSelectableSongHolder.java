/*
 * Shows one song from the add-song search results as a row with a checkbox, album cover, song
 * name, artist and lyric. updateItem copies a SearchSongUiModel into the views, and every branch
 * writes the checkbox, alpha, colour and text fields so that a recycled row keeps nothing from its
 * previous item. A click on a selectable row does not change the model or the checkbox. It posts
 * the row position and the inverted selected flag to AddSearchViewModel.selectionEvents, and the
 * checkbox changes only when updateItem is called again with an updated model. A click on a row
 * that is not selectable shows the item's disabled tip instead.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search;

import android.text.Spannable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.SearchSongUiModel;
import com.tencent.qqmusicrecognition.bussiness.search.SearchUtils;
import com.tencent.qqmusicrecognition.databinding.ItemSearchSelectableSongBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.util.AppResources;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * This layout must contain every ID that SearchSelectableSongBindingFactory looks up, or the first
 * getBinding() call throws.
 */
@CleanHolderLayout(R.layout.item_search_selectable_song)
public final class SearchSelectableSongHolder extends BaseCleanHolder<SearchSongUiModel> {

    public static final String TAG = "SearchSelectableSongHolder";
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * Both delegates compute their value on the first getValue() and then return the cached
     * result, so the view lookups happen when onHolderCreated first calls getBinding(), not in the
     * constructor.
     */
    private final Lazy binding$delegate;
    private final Lazy vm$delegate;

    public SearchSelectableSongHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(cleanAdapter, "cleanAdapter");
        this.binding$delegate = LazyKt.lazy(new SearchSelectableSongBindingFactory(itemView));
        // The view model is resolved on first use, which for this holder is the first click on a
        // row.
        this.vm$delegate = LazyKt.lazy(new SearchViewModelProvider());
    }

    @Override
    public final void onHolderCreated(View itemView) {
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        // The listener is set once for each holder and reads getData() only at click time, so a
        // recycled holder acts on whatever item is bound to it at that moment.
        getBinding().layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If no item is bound yet, getData() is null and the click does nothing.
                final SearchSongUiModel item = (SearchSongUiModel) SearchSelectableSongHolder.this.getData();
                if (item != null) {
                    // Selectable songs toggle their selection; the others only show a tip.
                    if (item.selectable) {
                        AddSearchViewModel model = SearchSelectableSongHolder.this.getVm();
                        if (model != null) {
                            // The position is read at click time. For example, a click on an
                            // unselected song at position 3 posts the pair (3, true).
                            final int index = SearchSelectableSongHolder.this.getHolderPosition();
                            Intrinsics.checkNotNullParameter(item, "data");
                            // The new state is taken from the model, not from the checkbox, and
                            // the model itself is left unchanged here.
                            final boolean that = !item.selected;
                            model.selectionEvents.setValue(TuplesKt.to(Integer.valueOf(index), Boolean.valueOf(that)));
                            return;
                        }
                        // Reached when getVm() returns null, in which case the selectable click is
                        // dropped without posting anything.
                        return;
                    }
                    ToastKt.toast(item.disabledTip);
                }
            }
        });
    }

    @Override
    public final void updateItem(SearchSongUiModel data, int position) {
        Intrinsics.checkNotNullParameter(data, "data");
        ItemSearchSelectableSongBinding binding = getBinding();
        CheckBox checkBox = binding.cbSelectSong;
        Intrinsics.checkNotNullExpressionValue(checkBox, "cbSelectSong");
        // The checkbox is shown for every item, and non-selectable items are only made unchecked
        // below, not hidden.
        ViewUtils.show(checkBox);
        String lyric = data.lyric;
        // Only an empty lyric hides the lyric line; a missing one leaves it shown.
        if (lyric != null && lyric.length() == 0) {
            TextView tvLyric = binding.tvLyric;
            Intrinsics.checkNotNullExpressionValue(tvLyric, "tvLyric");
            ViewUtils.hide(tvLyric);
        } else {
            TextView tvLyric = binding.tvLyric;
            Intrinsics.checkNotNullExpressionValue(tvLyric, "tvLyric");
            ViewUtils.show(tvLyric);
        }
        ImageView ivAlbumCover = binding.ivAlbumCover;
        Intrinsics.checkNotNullExpressionValue(ivAlbumCover, "ivAlbumCover");
        // The default small cover drawable is handed to ImageLoader together with the URL, for use
        // when the cover cannot be shown.
        ImageLoader.loadImage(ivAlbumCover, data.coverUrl, R.drawable.default_cover_small_1);
        // Non-selectable songs are forced unchecked and drawn at half opacity. The selectable
        // branch sets the alpha back to 1 because a recycled row may still carry 0.5 from an
        // earlier item.
        if (data.selectable) {
            CheckBox cbSelectSong = binding.cbSelectSong;
            Intrinsics.checkNotNullExpressionValue(cbSelectSong, "cbSelectSong");
            cbSelectSong.setChecked(data.selected);
            TextView tvSongName = binding.tvSongName;
            Intrinsics.checkNotNullExpressionValue(tvSongName, "tvSongName");
            tvSongName.setAlpha(1.0f);
            TextView tvArtistName = binding.tvArtistName;
            Intrinsics.checkNotNullExpressionValue(tvArtistName, "tvArtistName");
            tvArtistName.setAlpha(1.0f);
        } else {
            CheckBox cbSelectSong = binding.cbSelectSong;
            Intrinsics.checkNotNullExpressionValue(cbSelectSong, "cbSelectSong");
            cbSelectSong.setChecked(false);
            TextView tvSongName = binding.tvSongName;
            Intrinsics.checkNotNullExpressionValue(tvSongName, "tvSongName");
            tvSongName.setAlpha(0.5f);
            TextView tvArtistName = binding.tvArtistName;
            Intrinsics.checkNotNullExpressionValue(tvArtistName, "tvArtistName");
            tvArtistName.setAlpha(0.5f);
        }
        // The playing and normal branches each set all three text colours and texts, and the
        // playing branch returns early so the normal styling that follows does not overwrite it.
        if (data.isPlaying) {
            binding.tvSongName.setTextColor(colorInt(R.color.search_result_song_name_playing));
            binding.tvArtistName.setTextColor(colorInt(R.color.search_result_singer_playing));
            binding.tvLyric.setTextColor(colorInt(R.color.search_result_lyric_playing));
            TextView tvSongName = binding.tvSongName;
            Intrinsics.checkNotNullExpressionValue(tvSongName, "tvSongName");
            // Each text is combined with colorAccent through SearchUtils.getColorfulString, while
            // the base colour comes from the setTextColor calls above.
            tvSongName.setText(spannableString(data.songName, colorInt(R.color.colorAccent)));
            TextView tvArtistName = binding.tvArtistName;
            Intrinsics.checkNotNullExpressionValue(tvArtistName, "tvArtistName");
            tvArtistName.setText(spannableString(data.singerName, colorInt(R.color.colorAccent)));
            TextView tvLyric = binding.tvLyric;
            Intrinsics.checkNotNullExpressionValue(tvLyric, "tvLyric");
            // A null lyric is passed through unchanged, matching the earlier check that hides the
            // lyric line only for an empty string.
            tvLyric.setText(spannableString(data.lyric, colorInt(R.color.colorAccent)));
            return;
        }
        binding.tvSongName.setTextColor(colorInt(R.color.search_result_song_name));
        binding.tvArtistName.setTextColor(colorInt(R.color.search_result_singer));
        binding.tvLyric.setTextColor(colorInt(R.color.search_result_lyric));
        TextView tvSongName = binding.tvSongName;
        Intrinsics.checkNotNullExpressionValue(tvSongName, "tvSongName");
        // In the normal state black is used where the playing state uses colorAccent.
        tvSongName.setText(spannableString(data.songName, colorInt(R.color.black)));
        TextView tvArtistName = binding.tvArtistName;
        Intrinsics.checkNotNullExpressionValue(tvArtistName, "tvArtistName");
        tvArtistName.setText(spannableString(data.singerName, colorInt(R.color.black)));
        TextView tvLyric = binding.tvLyric;
        Intrinsics.checkNotNullExpressionValue(tvLyric, "tvLyric");
        tvLyric.setText(spannableString(data.lyric, colorInt(R.color.black)));
    }

    /**
     * Converts a colour resource ID to its colour int through AppResources.
     */
    private final int colorInt(int res) {
        return AppResources.getColor(res);
    }

    private final Spannable spannableString(String text, int color) {
        // The result of getColorfulString is cast to Spannable, so any other CharSequence type
        // would throw ClassCastException here.
        return (Spannable) SearchUtils.getColorfulString(text, color);
    }

    /**
     * The first call runs the binding factory, so a view missing from the layout surfaces here as
     * a NullPointerException.
     */
    private final ItemSearchSelectableSongBinding getBinding() {
        return (ItemSearchSelectableSongBinding) this.binding$delegate.getValue();
    }

    /**
     * This can return null, so both callers must check the result before using it.
     */
    private final AddSearchViewModel getVm() {
        return (AddSearchViewModel) this.vm$delegate.getValue();
    }

    /**
     * This is an inner class because invoke() needs getViewModel from the enclosing holder
     * instance.
     */
    private final class SearchViewModelProvider extends Lambda<AddSearchViewModel> implements Function0<AddSearchViewModel> {
        SearchViewModelProvider() {
            super(0);
        }

        @Override
        public final AddSearchViewModel invoke() {
            return SearchSelectableSongHolder.this.getViewModel(AddSearchViewModel.class);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is never read, and this constructor only delegates to the private one.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
