package com.tencent.qqmusicrecognition.bussiness.listen.ui.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.tencent.qqmusicrecognition.databinding.ItemListenSongListBinding;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0004\u0018\u00010\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/databinding/ItemListenSongListBinding;", "invoke"})
final class SongItemBindingLoader extends Lambda<ItemListenSongListBinding> implements Function0<ItemListenSongListBinding> {
   final View $itemView;
   
   SongItemBindingLoader(View itemView) {
      super(0);
      this.$itemView = itemView;
   }
   
   public final ItemListenSongListBinding invoke() {
      return (ItemListenSongListBinding)DataBindingUtil.bind(this.$itemView);
   }
}
