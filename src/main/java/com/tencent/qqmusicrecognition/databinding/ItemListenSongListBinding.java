/*
 * Declares the five view fields of a song list row (two images, an avatar and two texts); the
 * generated subclass fills them, and the row binds no data.
 */
package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.CircleImageView;

public abstract class ItemListenSongListBinding extends ViewDataBinding {

    public final ImageView ivOperate;
    public final ImageView ivSelectLeft;
    public final CircleImageView ivUser;
    public final TextView tvArtistName;
    public final TextView tvSongName;

    protected ItemListenSongListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivOperate
            , ImageView ivSelectLeft
            , CircleImageView ivUser
            , TextView tvArtistName
            , TextView tvSongName
            ) {
        // Passes 0 observable slots whatever _localFieldCount holds, since the row has nothing to
        // observe.
        super( _bindingComponent, _root, 0);
        this.ivOperate = ivOperate;
        this.ivSelectLeft = ivSelectLeft;
        this.ivUser = ivUser;
        this.tvArtistName = tvArtistName;
        this.tvSongName = tvSongName;
    }
}
