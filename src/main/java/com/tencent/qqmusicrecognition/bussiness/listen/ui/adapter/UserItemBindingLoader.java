package com.tencent.qqmusicrecognition.bussiness.listen.ui.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusicrecognition.databinding.ItemListenUserListBinding;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0004\u0018\u00010\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/databinding/ItemListenUserListBinding;", "invoke"})
final class UserItemBindingLoader extends Lambda<ItemListenUserListBinding> implements Function0<ItemListenUserListBinding> {
   final View $itemView;
   
   UserItemBindingLoader(View itemView) {
      super(0);
      this.$itemView = itemView;
   }
   
   public final ItemListenUserListBinding invoke() {
      return (ItemListenUserListBinding)DataBindingUtil.bind(this.$itemView);
   }
}
