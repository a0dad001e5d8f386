/*
 * Builds the view binding for one selectable search-song row by looking up each required child
 * view inside the given item view. Each view is checked for null, and a missing one throws a
 * NullPointerException naming it, so a layout without that ID fails at the first lookup.
 * SearchSelectableSongHolder wraps this object in a Kotlin lazy, so the lookups run once, on the
 * holder's first getBinding() call, and the result is cached.
 */
package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab.search;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.ItemSearchSelectableSongBinding;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Implementing Function0 lets LazyKt.lazy call invoke() with no arguments, and the item view is
 * captured here so it is available at that later moment.
 */
final class SearchSelectableSongBindingFactory extends Lambda<ItemSearchSelectableSongBinding> implements Function0<ItemSearchSelectableSongBinding> {
    final View itemView;

    SearchSelectableSongBindingFactory(View itemView) {
        // The arity of 0 passed to Lambda matches the no-argument invoke() of Function0.
        super(0);
        this.itemView = itemView;
    }

    @Override
    public final ItemSearchSelectableSongBinding invoke() {
        // The lookups run in this fixed order, so when several IDs are absent the exception names
        // only the first one reached.
        CheckBox checkBox = (CheckBox) this.itemView.findViewById(R.id.cb_select_song);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: " + "cbSelectSong");
        }
        ImageView imageView = (ImageView) this.itemView.findViewById(R.id.iv_album_cover);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + "ivAlbumCover");
        }
        RoundedRelativeLayout roundedRelativeLayout = (RoundedRelativeLayout) this.itemView.findViewById(R.id.layout_album_cover);
        if (roundedRelativeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + "layoutAlbumCover");
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) this.itemView.findViewById(R.id.layout_root);
        if (constraintLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + "layoutRoot");
        }
        TextView textView = (TextView) this.itemView.findViewById(R.id.tv_artist_name);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + "tvArtistName");
        }
        TextView textView2 = (TextView) this.itemView.findViewById(R.id.tv_lyric);
        if (textView2 == null) {
            throw new NullPointerException("Missing required view with ID: " + "tvLyric");
        }
        TextView textView3 = (TextView) this.itemView.findViewById(R.id.tv_song_name);
        if (textView3 == null) {
            throw new NullPointerException("Missing required view with ID: " + "tvSongName");
        }
        // The item view itself becomes the binding root through an unchecked cast, so an inflated
        // root that is not a ConstraintLayout throws ClassCastException here rather than a
        // NullPointerException.
        return new ItemSearchSelectableSongBinding((ConstraintLayout) this.itemView, checkBox, imageView, roundedRelativeLayout, constraintLayout, textView, textView2, textView3);
    }
}
