package com.tencent.qqmusicrecognition.bussiness.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.DateUtils;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail;
import com.tencent.qqmusicrecognition.bussiness.video.VideoUtils;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0014J\u0018\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000bH\u0014\u00a8\u0006\u0010"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/video/adapter/VideoRecommendHorizontalAdapter;", "Lcom/tencent/qqmusicrecognition/recyclerview/BaseRVAdapter;", "Lcom/tencent/qqmusicrecognition/bussiness/favorite/VideoDetail;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "bindVH", "", "holder", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "position", "", "createVH", "parent", "Landroid/view/ViewGroup;", "viewType", "app_release"})
public final class VideoRecommendHorizontalAdapter extends BaseRVAdapter<VideoDetail> {
    public VideoRecommendHorizontalAdapter(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_detail_related_video_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new RelatedVideoViewHolder(itemView);
    }

    @Override
    public final void bindVH(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        RelatedVideoViewHolder relatedVideoViewHolder = (RelatedVideoViewHolder) holder;
        VideoDetail item = this.items.get(position);
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tvSongName = (TextView) relatedVideoViewHolder.getContainerView().findViewById(R.id.tv_song_name);
        Intrinsics.checkNotNullExpressionValue(tvSongName, "tv_song_name");
        tvSongName.setText(item.getName());
        ImageView ivAlbumCover = (ImageView) relatedVideoViewHolder.getContainerView().findViewById(R.id.iv_album_cover);
        Intrinsics.checkNotNullExpressionValue(ivAlbumCover, "iv_album_cover");
        View view = relatedVideoViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        ImageLoader.load(ivAlbumCover, context, item.getCoverPicMedium());
        TextView tvDuration = (TextView) relatedVideoViewHolder.getContainerView().findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(tvDuration, "tv_duration");
        tvDuration.setText(DateUtils.formatDurationTime(item.getDuration() * ((long) 1000)));
        TextView tvCount = (TextView) relatedVideoViewHolder.getContainerView().findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(tvCount, "tv_count");
        tvCount.setText(VideoUtils.INSTANCE.getDisplayNum(item.getPlayCount()));
    }
}
