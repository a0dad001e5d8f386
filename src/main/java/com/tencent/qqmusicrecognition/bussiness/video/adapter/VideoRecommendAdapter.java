package com.tencent.qqmusicrecognition.bussiness.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.tools.DateUtils;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.favorite.VideoDetail;
import com.tencent.qqmusicrecognition.bussiness.video.VideoUtils;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0014B\u0017\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\b\b\u0002\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0014J\u0018\u0010\u0010\u001a\u00020\r2\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u000fH\u0014R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\u0015"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/video/adapter/VideoRecommendAdapter;", "Lcom/tencent/qqmusicrecognition/recyclerview/BaseRVAdapter;", "Lcom/tencent/qqmusicrecognition/bussiness/favorite/VideoDetail;", "context", "Landroid/content/Context;", "blackMode", "", "(Landroid/content/Context;Z)V", "getBlackMode", "()Z", "bindVH", "", "holder", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "position", "", "createVH", "parent", "Landroid/view/ViewGroup;", "viewType", "VideoRecommendViewHolder", "app_release"})
public final class VideoRecommendAdapter extends BaseRVAdapter<VideoDetail> {
    final boolean blackMode;

    public VideoRecommendAdapter(Context context, boolean blackMode) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.blackMode = blackMode;
    }

    public VideoRecommendAdapter(Context context, boolean blackMode, int defaultsMask) {
        this(context, false);
    }

    @Override
    public final RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_video_recommend, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new VideoRecommendViewHolder(itemView);
    }

    @Override
    public final void bindVH(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        VideoRecommendViewHolder videoRecommendViewHolder = (VideoRecommendViewHolder) holder;
        VideoDetail item = this.items.get(position);
        Intrinsics.checkNotNullParameter(item, "item");
        TextView tvSongName = (TextView) videoRecommendViewHolder.getContainerView().findViewById(R.id.tv_song_name);
        Intrinsics.checkNotNullExpressionValue(tvSongName, "tv_song_name");
        tvSongName.setText(item.getName());
        TextView tvArtistName = (TextView) videoRecommendViewHolder.getContainerView().findViewById(R.id.tv_artist_name);
        Intrinsics.checkNotNullExpressionValue(tvArtistName, "tv_artist_name");
        tvArtistName.setText(item.getUploaderNick());
        ImageView ivAlbumCover = (ImageView) videoRecommendViewHolder.getContainerView().findViewById(R.id.iv_album_cover);
        Intrinsics.checkNotNullExpressionValue(ivAlbumCover, "iv_album_cover");
        View view = videoRecommendViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
        ImageLoader.load(ivAlbumCover, context, item.getCoverPicMedium());
        TextView tvDuration = (TextView) videoRecommendViewHolder.getContainerView().findViewById(R.id.tv_duration);
        Intrinsics.checkNotNullExpressionValue(tvDuration, "tv_duration");
        tvDuration.setText(DateUtils.formatDurationTime(item.getDuration() * ((long) 1000)));
        TextView tvCount = (TextView) videoRecommendViewHolder.getContainerView().findViewById(R.id.tv_count);
        Intrinsics.checkNotNullExpressionValue(tvCount, "tv_count");
        tvCount.setText(VideoUtils.INSTANCE.getDisplayNum(item.getPlayCount()));
        if (this.blackMode) {
            TextView tvSongName2 = (TextView) videoRecommendViewHolder.getContainerView().findViewById(R.id.tv_song_name);
            View view2 = videoRecommendViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            tvSongName2.setTextColor(ContextCompat.getColor(view2.getContext(), R.color.white));
            TextView tvArtistName2 = (TextView) videoRecommendViewHolder.getContainerView().findViewById(R.id.tv_artist_name);
            View view3 = videoRecommendViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            tvArtistName2.setTextColor(ContextCompat.getColor(view3.getContext(), R.color.white_60_opacity));
        }
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0002H\u0016\u00a8\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/video/adapter/VideoRecommendAdapter$VideoRecommendViewHolder;", "Lcom/tencent/qqmusicrecognition/recyclerview/BaseViewHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/favorite/VideoDetail;", "itemView", "Landroid/view/View;", "(Lcom/tencent/qqmusicrecognition/bussiness/video/adapter/VideoRecommendAdapter;Landroid/view/View;)V", "bind", "", "item", "app_release"})
    public final class VideoRecommendViewHolder extends BaseViewHolder<VideoDetail> {
        public VideoRecommendViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
        }
    }
}
