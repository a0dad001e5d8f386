/*
 * Binds one ItemSearchResult to a search-result row. A row click goes to the SearchViewModel
 * fetched in the constructor. Each bind loads the album cover through Glide, hides an empty lyric,
 * sets opacity from the dimmed flag and picks text colors from the playing flag. It also shows an
 * MV icon that opens the song's video by docId. Every lookup runs against itemView, and each
 * visual choice sets its property in both branches, because a recycled row keeps whatever the
 * previous item left on it.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ActivityUtils;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.modular.cover.CoverUtils;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Ties this holder to the item_search_result layout.
 */
@CleanHolderLayout(R.layout.item_search_result)
public final class SearchResultHolderNew extends BaseCleanHolder<ItemSearchResult> {
    /**
     * Alpha for dimmed rows; NORMAL_ALPHA restores full opacity on rows that are not dimmed.
     */
    private static final float GREY_ALPHA = 0.5f;
    private static final float NORMAL_ALPHA = 1.0f;
    private static final String TAG = "SearchResultHolderNew";
    /**
     * Has no members; the byte constructor only routes to the private one.
     */
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * May be null, which the click listener checks before use.
     */
    private final SearchViewModel searchViewModel;

    @Override
    public final void onHolderCreated(View view) {
        // Set once per holder; getData() is read at click time, so a recycled row reports the item
        // bound now, not the one bound when the listener was set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                ItemSearchResult data = SearchResultHolderNew.this.getData();
                if (data != null) {
                    SearchViewModel searchViewModel = SearchResultHolderNew.this.searchViewModel;
                    if (searchViewModel != null) {
                        searchViewModel.onSearchItemClicked(clickedView, data);
                    }
                }
            }
        });
    }

    @Override
    public final void updateItem(final ItemSearchResult itemSearchResult, int position) {
        // Crops to the view's shape first, then rounds the corners with a radius of 6 pixels.
        final RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(6));
        Fragment attachedFragment = getAttachedFragment();
        // With no attached fragment no cover load starts, and the image view keeps whatever it
        // last showed.
        if (attachedFragment != null) {
            // The cover of the song's album.
            final String pictureUrl = CoverUtils.INSTANCE.getSongPicture(new SongInfo(itemSearchResult.song), CoverUtils.PictureSize.PIC_SIZE_NORMAL);
            ActivityUtils.withGlide(attachedFragment, new Function1<RequestManager, Unit>() {
                @Override
                public final Unit invoke(RequestManager manager) {
                    // The decode is capped at 100x100 before the rounded-corner options apply.
                    manager.load(pictureUrl).override(100, 100).apply(options).into((ImageView) getContainerView().findViewById(R.id.iv_search_song_album));
                    return Unit.INSTANCE;
                }
            });
        }
        // View.GONE, so an empty lyric gives up its space.
        String songLyric = itemSearchResult.songLyric;
        // A null lyric counts as empty; VISIBLE must be set again in the else branch because a
        // recycled row may have been hidden.
        if (songLyric == null || songLyric.length() == 0) {
            TextView lyricView = (TextView) getContainerView().findViewById(R.id.tv_search_song_lyric);
            lyricView.setVisibility(View.GONE);
        } else {
            TextView lyricView = (TextView) getContainerView().findViewById(R.id.tv_search_song_lyric);
            lyricView.setVisibility(View.VISIBLE);
        }
        // Example: a dimmed item sets alpha 0.5 on album, name, author and lyric, and the next
        // non-dimmed bind on the same row resets all four to 1.0.
        if (itemSearchResult.dimmed) {
            ImageView albumView = (ImageView) getContainerView().findViewById(R.id.iv_search_song_album);
            albumView.setAlpha(GREY_ALPHA);
            TextView nameView = (TextView) getContainerView().findViewById(R.id.tv_search_song_name);
            nameView.setAlpha(GREY_ALPHA);
            TextView authorView = (TextView) getContainerView().findViewById(R.id.tv_search_song_author);
            authorView.setAlpha(GREY_ALPHA);
            TextView lyricView = (TextView) getContainerView().findViewById(R.id.tv_search_song_lyric);
            lyricView.setAlpha(GREY_ALPHA);
        } else {
            ImageView albumView = (ImageView) getContainerView().findViewById(R.id.iv_search_song_album);
            albumView.setAlpha(NORMAL_ALPHA);
            TextView nameView = (TextView) getContainerView().findViewById(R.id.tv_search_song_name);
            nameView.setAlpha(NORMAL_ALPHA);
            TextView authorView = (TextView) getContainerView().findViewById(R.id.tv_search_song_author);
            authorView.setAlpha(NORMAL_ALPHA);
            TextView lyricView = (TextView) getContainerView().findViewById(R.id.tv_search_song_lyric);
            lyricView.setAlpha(NORMAL_ALPHA);
        }
        // Playing rows use the _playing base colors and colorAccent for getColorfulString; other
        // rows use the regular colors and black.
        if (itemSearchResult.playing) {
            ((TextView) getContainerView().findViewById(R.id.tv_search_song_name)).setTextColor(AppResources.getColor(R.color.search_result_song_name_playing));
            ((TextView) getContainerView().findViewById(R.id.tv_search_song_author)).setTextColor(AppResources.getColor(R.color.search_result_singer_playing));
            ((TextView) getContainerView().findViewById(R.id.tv_search_song_lyric)).setTextColor(AppResources.getColor(R.color.search_result_lyric_playing));
            TextView nameView = (TextView) getContainerView().findViewById(R.id.tv_search_song_name);
            nameView.setText(getColorfulString(itemSearchResult.songName, true));
            TextView authorView = (TextView) getContainerView().findViewById(R.id.tv_search_song_author);
            authorView.setText(getColorfulString(itemSearchResult.singer, true));
            TextView lyricView = (TextView) getContainerView().findViewById(R.id.tv_search_song_lyric);
            lyricView.setText(getColorfulString(itemSearchResult.songLyric, true));
        } else {
            ((TextView) getContainerView().findViewById(R.id.tv_search_song_name)).setTextColor(AppResources.getColor(R.color.search_result_song_name));
            ((TextView) getContainerView().findViewById(R.id.tv_search_song_author)).setTextColor(AppResources.getColor(R.color.search_result_singer));
            ((TextView) getContainerView().findViewById(R.id.tv_search_song_lyric)).setTextColor(AppResources.getColor(R.color.search_result_lyric));
            TextView nameView = (TextView) getContainerView().findViewById(R.id.tv_search_song_name);
            nameView.setText(getColorfulString(itemSearchResult.songName, false));
            TextView authorView = (TextView) getContainerView().findViewById(R.id.tv_search_song_author);
            authorView.setText(getColorfulString(itemSearchResult.singer, false));
            TextView lyricView = (TextView) getContainerView().findViewById(R.id.tv_search_song_lyric);
            lyricView.setText(getColorfulString(itemSearchResult.songLyric, false));
        }
        // Read once per bind and captured by the listener below, so a click opens the video of the
        // item bound in that bind.
        final String docId = itemSearchResult.song.docId;
        ImageView mvView = (ImageView) getContainerView().findViewById(R.id.iv_search_result_mv);
        // The MV icon is shown only when the song has an MV id
        ViewUtils.setVisible(mvView, !(docId == null || StringsKt.isBlank(docId)));
        ((ImageView) getContainerView().findViewById(R.id.iv_search_result_mv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String mvId = docId;
                if (mvId != null) {
                    ActivityLauncher activityLauncher = ActivityLauncher.INSTANCE;
                    // The context comes from itemView rather than the fragment, so this runs even
                    // when no fragment is attached.
                    View itemView = SearchResultHolderNew.this.itemView;
                    Context context = itemView.getContext();
                    activityLauncher.openVideo(context, mvId);
                }
            }
        });
    }

    /**
     * Every findViewById in this class runs against this view.
     */
    public final View getContainerView() {
        return this.itemView;
    }

    public SearchResultHolderNew(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
        // Resolved once per holder, so all rows built by one adapter reach the view model through
        // the same call.
        this.searchViewModel = (SearchViewModel) getViewModel(SearchViewModel.class);
    }

    /**
     * Chooses colorAccent when playing, black otherwise, and passes it with the text to
     * SearchUtils.getColorfulString, whose result is cast to Spannable.
     */
    private final Spannable getColorfulString(String text, boolean playing) {
        return (Spannable) SearchUtils.getColorfulString(text, playing ? AppResources.getColor(R.color.colorAccent) : AppResources.getColor(R.color.black));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
