package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@CleanHolderLayout(R.layout.item_chat_unread_tips)
@Metadata(mv = {1, 4, 1}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\rH\u0017\u00a8\u0006\u000e"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/ItemUnreadTipsHolder;", "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/UnreadChatTips;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"})
public final class ItemUnreadTipsHolder extends BaseCleanHolder<UnreadChatTips> {
  public ItemUnreadTipsHolder(View itemView, CleanAdapter cleanAdapter) {
    super(itemView, cleanAdapter);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
    Intrinsics.checkNotNullParameter(cleanAdapter, "cleanAdapter");
  }

  @Override
  public final void updateItem(UnreadChatTips data, int position) {
    Intrinsics.checkNotNullParameter(data, "data");
    View itemView = this.itemView;
    Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
    TextView tv_text = (TextView)itemView.findViewById(R.id.tv_text);
    Intrinsics.checkNotNullExpressionValue(tv_text, "itemView.tv_text");
    tv_text.setText(data.tips);
  }

  @Override
  public final void onHolderCreated(View itemView) {
    Intrinsics.checkNotNullParameter(itemView, "itemView");
  }
}
