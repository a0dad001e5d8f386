package com.tencent.qqmusicrecognition.bussiness.video.adapter;

import android.view.View;

import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail;
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder;

/** A row of the player's horizontal list of related videos. */
public final class RelatedVideoViewHolder extends BaseViewHolder<VideoDetail> {
    public RelatedVideoViewHolder(View itemView) {
        super(itemView);
    }
}
