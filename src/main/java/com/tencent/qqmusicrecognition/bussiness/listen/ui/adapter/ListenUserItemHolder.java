package com.tencent.qqmusicrecognition.bussiness.listen.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen.room.ListenRoomManager;
import com.tencent.qqmusicrecognition.bussiness.listen_together.PersonApplaudDialog;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo;
import com.tencent.qqmusicrecognition.databinding.ItemListenUserListBinding;
import com.tencent.qqmusicrecognition.extensions.ImageLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

@CleanHolderLayout(R.layout.item_listen_user_list)
@Metadata(mv = {1, 4, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u001d\u0010\b\u001a\u0004\u0018\u00010\t8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0014", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen/ui/adapter/ListenUserItemHolder;", "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/data/PersonInfo;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "binding", "Lcom/tencent/qqmusicrecognition/databinding/ItemListenUserListBinding;", "getBinding", "()Lcom/tencent/qqmusicrecognition/databinding/ItemListenUserListBinding;", "bindingLazy", "Lkotlin/Lazy;", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"})
public final class ListenUserItemHolder extends BaseCleanHolder<PersonInfo> {
   private final Lazy bindingLazy;

   public ListenUserItemHolder(View itemView, CleanAdapter cleanAdapter) {
      super(itemView, cleanAdapter);
      this.bindingLazy = LazyKt.lazy(new UserItemBindingLoader(itemView));
   }

   private final ItemListenUserListBinding getBinding() {
      return (ItemListenUserListBinding)this.bindingLazy.getValue();
   }

   @Override
   public void onHolderCreated(final View itemView) {
      itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Context context = itemView.getContext();
            AppCompatActivity activity = context instanceof AppCompatActivity ? (AppCompatActivity)context : null;
            PersonInfo person = ListenUserItemHolder.this.getData();
            if (activity != null && person != null) {
               (new PersonApplaudDialog(activity, person.musicId, ListenRoomManager.getRoomId())).show();
            }

         }
      });
   }

   @Override
   public void updateItem(PersonInfo data, int position) {
      ItemListenUserListBinding binding = this.getBinding();
      if (binding != null) {
         ImageLoader.loadImage(binding.ivUser, data.avatar, 0);
         // offline users are shown dimmed
         if (data.isOnline()) {
            binding.ivUser.setAlpha(1.0F);
         } else {
            binding.ivUser.setAlpha(0.5F);
         }
      }

   }
}
