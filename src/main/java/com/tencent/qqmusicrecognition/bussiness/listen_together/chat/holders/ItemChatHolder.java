package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;
import com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListUseCase;
import com.tencent.qqmusicrecognition.bussiness.listen_together.chat.ChatListViewModel;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.ChatMessageKt;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.MsgType;
import com.tencent.qqmusicrecognition.bussiness.listen_together.data.PersonInfo;
import com.tencent.qqmusicrecognition.bussiness.listen_together.tab.MarkMessageRead;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.extensions.AppComponents;
import com.tencent.qqmusicrecognition.extensions.BusExtKt;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

@CleanHolderLayout(R.layout.item_listen_chat)
@Metadata(mv = {1, 4, 1}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\b\u0007\u0018\0 \u00142\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0014B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0004H\u0016J\u0018\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0011\u001a\u00020\u00022\u0006\u0010\u0012\u001a\u00020\u0013H\u0016R\u001d\u0010\b\u001a\u0004\u0018\u00010\t8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0015", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/ItemChatHolder;", "Lcom/tencent/qqmusic/cleanadapter/core/BaseCleanHolder;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/ItemChatMessage;", "itemView", "Landroid/view/View;", "cleanAdapter", "Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;", "(Landroid/view/View;Lcom/tencent/qqmusic/cleanadapter/CleanAdapter;)V", "chatListViewModel", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/ChatListViewModel;", "getChatListViewModel", "()Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/ChatListViewModel;", "chatListViewModel$delegate", "Lkotlin/Lazy;", "onHolderCreated", "", "updateItem", "data", "position", "", "Companion", "app_release"})
public final class ItemChatHolder
  extends BaseCleanHolder<ItemChatMessage>
{
  public static final Companion Companion = new Companion((byte)0);
  private static final String TAG = "ItemChatHolder";
  private final Lazy chatListViewModel$delegate = LazyKt.lazy(new ChatListViewModelProvider());
  
  public ItemChatHolder(View itemView, CleanAdapter cleanAdapter)
  {
    super(itemView, cleanAdapter);
  }
  
  private final ChatListViewModel getChatListViewModel()
  {
    return (ChatListViewModel)this.chatListViewModel$delegate.getValue();
  }
  
  @Override
  public final void onHolderCreated(View itemView)
  {
    Intrinsics.checkNotNullParameter(itemView, "itemView");
  }
  
  @Override
  public final void updateItem(final ItemChatMessage data, int paramInt)
  {
    Intrinsics.checkNotNullParameter(data, "data");
    Object localObject2 = data.time;
    int i;
    if ((localObject2 != null) && (!StringsKt.isBlank((CharSequence)localObject2))) {
      i = 0;
    } else {
      i = 1;
    }
    if (i != 0)
    {
      localObject2 = this.itemView;
      Intrinsics.checkNotNullExpressionValue(localObject2, "itemView");
      localObject2 = (TextView)((View)localObject2).findViewById(R.id.tv_time);
      Intrinsics.checkNotNullExpressionValue(localObject2, "itemView.tv_time");
      ViewUtils.setVisible((View)localObject2, false);
    }
    else
    {
      localObject2 = this.itemView;
      Intrinsics.checkNotNullExpressionValue(localObject2, "itemView");
      localObject2 = (TextView)((View)localObject2).findViewById(R.id.tv_time);
      Intrinsics.checkNotNullExpressionValue(localObject2, "itemView.tv_time");
      ViewUtils.setVisible((View)localObject2, true);
      localObject2 = this.itemView;
      Intrinsics.checkNotNullExpressionValue(localObject2, "itemView");
      localObject2 = (TextView)((View)localObject2).findViewById(R.id.tv_time);
      Intrinsics.checkNotNullExpressionValue(localObject2, "itemView.tv_time");
      ((TextView)localObject2).setText(data.time);
    }
    localObject2 = this.itemView;
    Intrinsics.checkNotNullExpressionValue(localObject2, "itemView");
    final TextView tvRight = (TextView)((View)localObject2).findViewById(R.id.tv_text_right);
    localObject2 = this.itemView;
    // own messages are shown on the right, everything else on the left
    if (ChatMessageKt.isUserMsg(data.message))
    {
      PersonInfo personInfo = data.personInfo;
      Object musicId;
      if (personInfo != null) {
        musicId = personInfo.musicId;
      } else {
        musicId = null;
      }
      if (Intrinsics.areEqual(musicId, OpenIdUserManager.getUin())) {
        paramInt = 1;
      } else {
        paramInt = 0;
      }
    }
    else
    {
      paramInt = 0;
    }
    String senderName = "";
    if (paramInt != 0)
    {
      RelativeLayout container = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_left_container);
      Intrinsics.checkNotNullExpressionValue(container, "rl_left_container");
      ViewUtils.setVisible(container, false);
      container = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_right_container);
      Intrinsics.checkNotNullExpressionValue(container, "rl_right_container");
      ViewUtils.setVisible(container, true);
      PersonInfo personInfo = data.personInfo;
      if (personInfo != null)
      {
        String nickName = personInfo.nickName;
        if (nickName != null) {
          senderName = nickName;
        }
      }
      Intrinsics.checkNotNullExpressionValue(tvRight, "tvRight");
      String content = data.message.content;
      Intrinsics.checkNotNullParameter(senderName, "suffix");
      Intrinsics.checkNotNullParameter(content, "content");
      SpannableString spannable = new SpannableString(content + ' ' + senderName);
      ColorStateList textColor = ColorStateList.valueOf(Color.parseColor("#80ffffff"));
      Intrinsics.checkNotNullExpressionValue(textColor, "ColorStateList.valueOf(C….parseColor(\"#80ffffff\"))");
      spannable.setSpan(new TextAppearanceSpan(null, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, Resources.getSystem().getDisplayMetrics()), textColor, null), spannable.length() - senderName.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvRight.setText(spannable);
      // falls back to the plain content once the text wraps onto more than one line
      tvRight.post(new Runnable()
      {
        @Override
        public final void run()
        {
          TextView textView = tvRight;
          Intrinsics.checkNotNullExpressionValue(textView, "tvRight");
          Layout layout = textView.getLayout();
          int lineCount;
          if (layout != null) {
            lineCount = layout.getLineCount();
          } else {
            lineCount = -1;
          }
          Logger.Companion logger = Logger.Companion;
          StringBuilder builder = new StringBuilder("line count=");
          builder.append(lineCount);
          logger.d(TAG, builder.toString());
          if (lineCount > 1)
          {
            textView = tvRight;
            Intrinsics.checkNotNullExpressionValue(textView, "tvRight");
            textView.setText(data.message.content);
          }
        }
      });
    }
    else
    {
      RelativeLayout container = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_left_container);
      Intrinsics.checkNotNullExpressionValue(container, "rl_left_container");
      ViewUtils.setVisible(container, true);
      container = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_right_container);
      Intrinsics.checkNotNullExpressionValue(container, "rl_right_container");
      ViewUtils.setVisible(container, false);
      SpannableString text;
      if (data.message.msgType == MsgType.SysMsg)
      {
        text = Companion.buildSpannableTextLeft("通知", data.message.content);
      }
      else
      {
        PersonInfo personInfo = data.personInfo;
        if (personInfo != null)
        {
          String nickName = personInfo.nickName;
          if (nickName != null) {
            senderName = nickName;
          }
        }
        text = Companion.buildSpannableTextLeft(senderName, data.message.content);
      }
      TextView textView = (TextView)((View)localObject2).findViewById(R.id.tv_text);
      Intrinsics.checkNotNullExpressionValue(textView, "tv_text");
      textView.setText(text);
    }
    BusExtKt.post2Bus(new MarkMessageRead(data.message));
    data.markedRead = true;
    ChatListViewModel viewModel = getChatListViewModel();
    if (viewModel != null)
    {
      ChatListUseCase useCase = viewModel.getChatListUseCase();
      if (useCase != null)
      {
        Intrinsics.checkNotNullParameter(data, "data");
        if ((Intrinsics.areEqual(data.message, useCase.lastChatMessage)) && (useCase.pendingCalculateUnread))
        {
          AppComponents.delayOnMain(10L, new ChatListUseCase.UnreadTipTrigger(useCase));
          useCase.pendingCalculateUnread = false;
        }
      }
    }
  }
  
  @Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0004J\u0016\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/ItemChatHolder$Companion;", "", "()V", "TAG", "", "buildSpannableTextLeft", "Landroid/text/SpannableString;", "prefix", "content", "buildSpannableTextRight", "suffix", "app_release"})
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
    
    public static SpannableString buildSpannableTextLeft(String prefix, String content)
    {
      Intrinsics.checkNotNullParameter(prefix, "prefix");
      Intrinsics.checkNotNullParameter(content, "content");
      SpannableString spannable = new SpannableString(prefix + " " + content);
      ColorStateList textColor = ColorStateList.valueOf(Color.parseColor("#80ffffff"));
      Intrinsics.checkNotNullExpressionValue(textColor, "ColorStateList.valueOf(C….parseColor(\"#80ffffff\"))");
      spannable.setSpan(new TextAppearanceSpan(null, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, Resources.getSystem().getDisplayMetrics()), textColor, null), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      return spannable;
    }
  }
  
  @Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u0004\u0018\u00010\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/ChatListViewModel;", "invoke"})
  final class ChatListViewModelProvider
    extends Lambda<ChatListViewModel>
    implements Function0<ChatListViewModel>
  {
    ChatListViewModelProvider()
    {
      super(0);
    }
    
    @Override
    public final ChatListViewModel invoke()
    {
      return ItemChatHolder.this.getViewModel(ChatListViewModel.class);
    }
  }
}
