/*
 * Holds the views of one item_search_selectable_song row: the selection checkbox, the album cover
 * and its rounded frame, and the song, artist and lyric texts. Each view is passed in once and
 * kept in a final field.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

/** The views of item_search_selectable_song, found by the search holder's binding factory. */
public final class ItemSearchSelectableSongBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, typed there as a plain View. layoutRoot is
     * exposed on its own as a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final CheckBox cbSelectSong;

    public final ImageView ivAlbumCover;

    public final RoundedRelativeLayout layoutAlbumCover;

    public final ConstraintLayout layoutRoot;

    public final TextView tvArtistName;

    public final TextView tvLyric;

    public final TextView tvSongName;

    /**
     * Stores each view unchanged. Nothing is looked up or checked for null here, so the caller
     * must pass the row's real views.
     */
    public ItemSearchSelectableSongBinding(ConstraintLayout rootView, CheckBox cbSelectSong, ImageView ivAlbumCover, RoundedRelativeLayout layoutAlbumCover, ConstraintLayout layoutRoot, TextView tvArtistName, TextView tvLyric, TextView tvSongName) {
        this.rootView = rootView;
        this.cbSelectSong = cbSelectSong;
        this.ivAlbumCover = ivAlbumCover;
        this.layoutAlbumCover = layoutAlbumCover;
        this.layoutRoot = layoutRoot;
        this.tvArtistName = tvArtistName;
        this.tvLyric = tvLyric;
        this.tvSongName = tvSongName;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
