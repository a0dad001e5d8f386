package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.framework.bus.BusMessage;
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
  private final Lazy chatListViewModel$delegate = LazyKt.lazy((Function0) new ChatListViewModelProvider());
  
  public ItemChatHolder(View paramView, CleanAdapter paramCleanAdapter)
  {
    super(paramView, paramCleanAdapter);
  }
  
  private final ChatListViewModel getChatListViewModel()
  {
    return (ChatListViewModel)this.chatListViewModel$delegate.getValue();
  }
  
  @Override
  public final void onHolderCreated(View paramView)
  {
    Intrinsics.checkNotNullParameter(paramView, "itemView");
  }
  
  @Override
  public final void updateItem(final ItemChatMessage paramItemChatMessage, int paramInt)
  {
    Intrinsics.checkNotNullParameter(paramItemChatMessage, "data");
    Object localObject2 = (CharSequence)paramItemChatMessage.time;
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
      ((TextView)localObject2).setText((CharSequence)paramItemChatMessage.time);
    }
    localObject2 = this.itemView;
    Intrinsics.checkNotNullExpressionValue(localObject2, "itemView");
    final TextView tvRight = (TextView)((View)localObject2).findViewById(R.id.tv_text_right);
    localObject2 = this.itemView;
    // own messages are shown on the right, everything else on the left
    if (ChatMessageKt.isUserMsg(paramItemChatMessage.message))
    {
      PersonInfo localPersonInfo = paramItemChatMessage.personInfo;
      Object localObject3;
      if (localPersonInfo != null) {
        localObject3 = localPersonInfo.musicId;
      } else {
        localObject3 = null;
      }
      OpenIdUserManager localOpenIdUserManager = OpenIdUserManager.INSTANCE;
      if (Intrinsics.areEqual(localObject3, OpenIdUserManager.getUin())) {
        paramInt = 1;
      } else {
        paramInt = 0;
      }
    }
    else
    {
      paramInt = 0;
    }
    String str = "";
    if (paramInt != 0)
    {
      RelativeLayout localRelativeLayout = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_left_container);
      Intrinsics.checkNotNullExpressionValue(localRelativeLayout, "rl_left_container");
      ViewUtils.setVisible((View)localRelativeLayout, false);
      localRelativeLayout = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_right_container);
      Intrinsics.checkNotNullExpressionValue(localRelativeLayout, "rl_right_container");
      ViewUtils.setVisible((View)localRelativeLayout, true);
      PersonInfo localPersonInfo = paramItemChatMessage.personInfo;
      if (localPersonInfo != null)
      {
        String nickName = localPersonInfo.nickName;
        if (nickName != null) {
          str = nickName;
        }
      }
      Intrinsics.checkNotNullExpressionValue(tvRight, "tvRight");
      String content = paramItemChatMessage.message.content;
      Intrinsics.checkNotNullParameter(str, "suffix");
      Intrinsics.checkNotNullParameter(content, "content");
      SpannableString localSpannableString = new SpannableString((CharSequence)(content + ' ' + str));
      ColorStateList localColorStateList = ColorStateList.valueOf(Color.parseColor("#80ffffff"));
      Intrinsics.checkNotNullExpressionValue(localColorStateList, "ColorStateList.valueOf(C….parseColor(\"#80ffffff\"))");
      localSpannableString.setSpan(new TextAppearanceSpan(null, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, Resources.getSystem().getDisplayMetrics()), localColorStateList, null), localSpannableString.length() - str.length(), localSpannableString.length(), 33);
      tvRight.setText((CharSequence)localSpannableString);
      // falls back to the plain content once the text wraps onto more than one line
      tvRight.post((Runnable)new Runnable()
      {
        @Override
        public final void run()
        {
          TextView localTextView = tvRight;
          Intrinsics.checkNotNullExpressionValue(localTextView, "tvRight");
          Layout localLayout = localTextView.getLayout();
          int j;
          if (localLayout != null) {
            j = localLayout.getLineCount();
          } else {
            j = -1;
          }
          Logger.Companion localLogger = Logger.Companion;
          StringBuilder localStringBuilder = new StringBuilder("line count=");
          localStringBuilder.append(j);
          localLogger.d(TAG, localStringBuilder.toString());
          if (j > 1)
          {
            localTextView = tvRight;
            Intrinsics.checkNotNullExpressionValue(localTextView, "tvRight");
            localTextView.setText((CharSequence)paramItemChatMessage.message.content);
          }
        }
      });
    }
    else
    {
      RelativeLayout localRelativeLayout = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_left_container);
      Intrinsics.checkNotNullExpressionValue(localRelativeLayout, "rl_left_container");
      ViewUtils.setVisible((View)localRelativeLayout, true);
      localRelativeLayout = (RelativeLayout)((View)localObject2).findViewById(R.id.rl_right_container);
      Intrinsics.checkNotNullExpressionValue(localRelativeLayout, "rl_right_container");
      ViewUtils.setVisible((View)localRelativeLayout, false);
      SpannableString localObject1;
      if (paramItemChatMessage.message.msgType == MsgType.SysMsg)
      {
        localObject1 = Companion.buildSpannableTextLeft("通知", paramItemChatMessage.message.content);
      }
      else
      {
        PersonInfo localPersonInfo = paramItemChatMessage.personInfo;
        if (localPersonInfo != null)
        {
          String nickName = localPersonInfo.nickName;
          if (nickName != null) {
            str = nickName;
          }
        }
        localObject1 = Companion.buildSpannableTextLeft(str, paramItemChatMessage.message.content);
      }
      TextView localTextView = (TextView)((View)localObject2).findViewById(R.id.tv_text);
      Intrinsics.checkNotNullExpressionValue(localTextView, "tv_text");
      localTextView.setText((CharSequence)localObject1);
    }
    BusExtKt.post2Bus((BusMessage)new MarkMessageRead(paramItemChatMessage.message));
    paramItemChatMessage.markedRead = true;
    ChatListViewModel localChatListViewModel = getChatListViewModel();
    if (localChatListViewModel != null)
    {
      ChatListUseCase localChatListUseCase = localChatListViewModel.getChatListUseCase();
      if (localChatListUseCase != null)
      {
        Intrinsics.checkNotNullParameter(paramItemChatMessage, "data");
        if ((Intrinsics.areEqual(paramItemChatMessage.message, localChatListUseCase.lastChatMessage)) && (localChatListUseCase.pendingCalculateUnread))
        {
          AppComponents.delayOnMain(10L, new ChatListUseCase.UnreadTipTrigger(localChatListUseCase));
          localChatListUseCase.pendingCalculateUnread = false;
        }
      }
    }
  }
  
  @Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0004J\u0016\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/ItemChatHolder$Companion;", "", "()V", "TAG", "", "buildSpannableTextLeft", "Landroid/text/SpannableString;", "prefix", "content", "buildSpannableTextRight", "suffix", "app_release"})
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte paramByte)
    {
      this();
    }
    
    public static SpannableString buildSpannableTextLeft(String prefix, String content)
    {
      Intrinsics.checkNotNullParameter(prefix, "prefix");
      Intrinsics.checkNotNullParameter(content, "content");
      SpannableString localSpannableString = new SpannableString((CharSequence)(prefix + " " + content));
      ColorStateList localColorStateList = ColorStateList.valueOf(Color.parseColor("#80ffffff"));
      Intrinsics.checkNotNullExpressionValue(localColorStateList, "ColorStateList.valueOf(C….parseColor(\"#80ffffff\"))");
      localSpannableString.setSpan(new TextAppearanceSpan(null, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13.0F, Resources.getSystem().getDisplayMetrics()), localColorStateList, null), 0, prefix.length(), 33);
      return localSpannableString;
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
      return (ChatListViewModel)ItemChatHolder.this.getViewModel(ChatListViewModel.class);
    }
  }
}
