package com.tencent.qqmusicrecognition.bussiness.listen_together.add_song.tab;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.databinding.ItemSelectableSongAltBinding;
import com.tencent.qqmusicrecognition.widget.RoundedRelativeLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Binds the item views, failing with the name of the first missing view
final class BindingFactory extends Lambda implements Function0 {
    final View itemView;

    @Override
    public final Object invoke() {
        View rootView = this.itemView;
        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.cb_select_song);
        String missingId;
        if (checkBox != null) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_album_cover);
            if (imageView != null) {
                ImageView imageView2 = (ImageView) rootView.findViewById(R.id.iv_history_mv);
                if (imageView2 != null) {
                    RoundedRelativeLayout roundedRelativeLayout = (RoundedRelativeLayout) rootView.findViewById(R.id.layout_album_cover);
                    if (roundedRelativeLayout != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.layout_root);
                        if (constraintLayout != null) {
                            TextView textView = (TextView) rootView.findViewById(R.id.tv_artist_name);
                            if (textView != null) {
                                TextView textView2 = (TextView) rootView.findViewById(R.id.tv_song_name);
                                if (textView2 != null) {
                                    return new ItemSelectableSongAltBinding((ConstraintLayout) rootView, checkBox, imageView, imageView2, roundedRelativeLayout, constraintLayout, textView, textView2);
                                }
                                missingId = "tvSongName";
                            } else {
                                missingId = "tvArtistName";
                            }
                        } else {
                            missingId = "layoutRoot";
                        }
                    } else {
                        missingId = "layoutAlbumCover";
                    }
                } else {
                    missingId = "ivHistoryMv";
                }
            } else {
                missingId = "ivAlbumCover";
            }
        } else {
            missingId = "cbSelectSong";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    BindingFactory(View view) {
        super(0);
        this.itemView = view;
    }
}
