package com.tencent.qqmusicrecognition.bussiness.listen_together.chat.holders;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\n\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/chat/holders/BaseChatListData;", "", "app_release"})
public interface BaseChatListData {}
