package com.tencent.qqmusicrecognition.bussiness.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.settings.model.VideoPartner;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;
import com.tencent.qqmusicrecognition.recyclerview.BaseRVAdapter;
import com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder;

import kotlin.collections.CollectionsKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

@Metadata(mv = {1, 4, 1}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010 \n\u0002\b\u0003\u0018\0 \u00132\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002\u0013\u0014B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0014J\u0018\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u000bH\u0014J\u0014\u0010\u0010\u001a\u00020\u00072\f\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00020\u0012\u00a8\u0006\u0015", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/VideoPartnerAdapter;", "Lcom/tencent/qqmusicrecognition/recyclerview/BaseRVAdapter;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/model/VideoPartner;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "bindVH", "", "holder", "Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", "position", "", "createVH", "parent", "Landroid/view/ViewGroup;", "viewType", "updatePartners", "items", "", "Companion", "VideoPartnerHolder", "app_release"})
public final class VideoPartnerAdapter extends BaseRVAdapter<VideoPartner> {

   public static final VideoPartnerAdapter.Companion companion = new VideoPartnerAdapter.Companion((byte) 0);

   public VideoPartnerAdapter(Context context) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   @Override
   public final RecyclerView.ViewHolder createVH(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      final View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_video_partner, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      return (RecyclerView.ViewHolder)(new VideoPartnerAdapter.VideoPartnerHolder(itemView));
   }

   @Override
   public final void bindVH(RecyclerView.ViewHolder holder, final int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      VideoPartnerAdapter.VideoPartnerHolder partnerHolder = (VideoPartnerAdapter.VideoPartnerHolder)holder;
      final VideoPartner item = this.items.get(position);
      Intrinsics.checkNotNullParameter(item, "item");
      final ImageView iconView = (ImageView)partnerHolder.getContainerView().findViewById(R.id.iv_video_partner);
      iconView.setImageResource(this.context.getResources().getIdentifier(item.iconName, "drawable", this.context.getPackageName()));
      TextView nameView = (TextView)partnerHolder.getContainerView().findViewById(R.id.tv_video_partner);
      Intrinsics.checkNotNullExpressionValue(nameView, "tv_video_partner");
      nameView.setText(item.name);
      final ImageView switchView = (ImageView)partnerHolder.getContainerView().findViewById(R.id.iv_switch);
      switchView.setSelected(GoodGuidePrefs.FirstFavoriteState.INSTANCE.isFavorite(item.packageName));
      switchView.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            boolean selected = !view.isSelected();
            switchView.setSelected(selected);
            String packageName = item.packageName;
            Intrinsics.checkNotNullParameter(packageName, "partner");
            // Toggle the partner in the stored favorites and save them back
            Set favorites = CollectionsKt.toMutableSet((Iterable<String>)GoodGuidePrefs.FirstFavoriteState.getFavorites());
            if (favorites.contains(packageName)) {
               if (!selected) {
                  favorites.remove(packageName);
               }
            } else if (selected) {
               favorites.add(packageName);
            }
            GoodGuidePrefs.FirstFavoriteState.setFavorites(favorites);
         }
      }));
   }

   @Metadata(mv = {1, 4, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/VideoPartnerAdapter$Companion;", "", "()V", "TAG", "", "app_release"})
   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }

   @Metadata(mv = {1, 4, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0086\u0004\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\u0002H\u0016\u00a8\u0006\t", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/VideoPartnerAdapter$VideoPartnerHolder;", "Lcom/tencent/qqmusicrecognition/recyclerview/BaseViewHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/model/VideoPartner;", "itemView", "Landroid/view/View;", "(Lcom/tencent/qqmusicrecognition/bussiness/settings/adapter/VideoPartnerAdapter;Landroid/view/View;)V", "bind", "", "item", "app_release"})
   public final class VideoPartnerHolder extends com.tencent.qqmusicrecognition.recyclerview.BaseViewHolder<VideoPartner> {

      public VideoPartnerHolder(View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(itemView, "itemView");
      }
   }
}
