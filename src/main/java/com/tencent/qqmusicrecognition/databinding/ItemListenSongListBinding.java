package com.tencent.qqmusicrecognition.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tencent.qqmusicrecognition.widget.CircleImageView;

/**
 * Song list row with typed access to its icon, avatar and text views, and no bound variables.
 */
public abstract class ItemListenSongListBinding extends ViewDataBinding {

    public final ImageView operateIcon;
    public final ImageView selectLeftIcon;
    public final CircleImageView userAvatar;
    public final TextView artistName;
    public final TextView songName;

    protected ItemListenSongListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView operateIcon
            , ImageView selectLeftIcon
            , CircleImageView userAvatar
            , TextView artistName
            , TextView songName
            ) {
        // Always passes 0 local fields to the base, regardless of _localFieldCount.
        super( _bindingComponent, _root, 0);
        this.operateIcon = operateIcon;
        this.selectLeftIcon = selectLeftIcon;
        this.userAvatar = userAvatar;
        this.artistName = artistName;
        this.songName = songName;
    }
}
