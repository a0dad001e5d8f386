package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/GuideChatTips;", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/BaseChatListData;", "tips", "", "(Ljava/lang/String;)V", "getTips", "()Ljava/lang/String;", "app_release"})
public final class GuideChatTips implements BaseChatListData {
  final String tips;

  public GuideChatTips(String tips) {
    Intrinsics.checkNotNullParameter(tips, "tips");
    this.tips = tips;
  }
}
