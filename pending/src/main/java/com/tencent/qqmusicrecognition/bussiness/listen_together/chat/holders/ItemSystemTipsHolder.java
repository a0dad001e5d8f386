package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@CleanHolderLayout(R.layout.item_chat_system)
@Metadata(mv = {1, 4, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\b\u0007\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\rH\u0017\u00a8\u0006\u000e", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/ItemSystemTipsHolder;", "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/SystemTips;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "onHolderCreated", "", "updateItem", "data", "position", "", "app_release"})
public final class ItemSystemTipsHolder
  extends BaseCleanHolder<SystemTips>
{
  public ItemSystemTipsHolder(View paramView, CleanAdapter paramCleanAdapter)
  {
    super(paramView, paramCleanAdapter);
  }
  
  @Override
  public final void onHolderCreated(View paramView)
  {
    Intrinsics.checkNotNullParameter(paramView, "itemView");
  }
  
  @Override
  public final void updateItem(SystemTips paramSystemTips, int paramInt)
  {
    Intrinsics.checkNotNullParameter(paramSystemTips, "data");
    View localView;
    TextView localTextView;
    if (paramSystemTips.time != null)
    {
      localView = this.itemView;
      Intrinsics.checkNotNullExpressionValue(localView, "itemView");
      localTextView = (TextView)localView.findViewById(R.id.tv_time);
      Intrinsics.checkNotNullExpressionValue(localTextView, "itemView.tv_time");
      ViewUtils.setVisible((View)localTextView, true);
      localView = this.itemView;
      Intrinsics.checkNotNullExpressionValue(localView, "itemView");
      localTextView = (TextView)localView.findViewById(R.id.tv_time);
      Intrinsics.checkNotNullExpressionValue(localTextView, "itemView.tv_time");
      localTextView.setText((CharSequence)paramSystemTips.time);
    }
    else
    {
      localView = this.itemView;
      Intrinsics.checkNotNullExpressionValue(localView, "itemView");
      localTextView = (TextView)localView.findViewById(R.id.tv_time);
      Intrinsics.checkNotNullExpressionValue(localTextView, "itemView.tv_time");
      ViewUtils.setVisible((View)localTextView, false);
    }
    localView = this.itemView;
    Intrinsics.checkNotNullExpressionValue(localView, "itemView");
    localTextView = (TextView)localView.findViewById(R.id.tv_text);
    Intrinsics.checkNotNullExpressionValue(localTextView, "itemView.tv_text");
    localTextView.setText((CharSequence)paramSystemTips.text);
    localView = this.itemView;
    Intrinsics.checkNotNullExpressionValue(localView, "itemView");
    localTextView = (TextView)localView.findViewById(R.id.tv_time);
    Intrinsics.checkNotNullExpressionValue(localTextView, "itemView.tv_time");
    ViewUtils.setVisible((View)localTextView, paramSystemTips.time != null);
  }
}
