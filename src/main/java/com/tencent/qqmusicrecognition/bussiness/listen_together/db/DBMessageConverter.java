package com.tencent.qqmusicrecognition.bussiness.listen_together.db;

import com.tencent.blackkey.common.utils.GsonHelper;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\b\0\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/DBMessageConverter;", "", "()V", "Companion", "app_release"})
public final class DBMessageConverter {
  public static final Companion Companion = new Companion((byte) 0);

  public static final String toString(DBChatMessage message) {
    if (message == null) {
      return "";
    }
    String string = GsonHelper.toJson(message);
    Intrinsics.checkNotNullExpressionValue(string, "GsonHelper.toJson(message)");
    return string;
  }

  public static final DBChatMessage fromJson(String json) {
    return Companion.fromJson(json);
  }

  @Metadata(mv = {1, 4, 1}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0003\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0012\u0010\u0007\u001a\u00020\u00062\b\u0010\b\u001a\u0004\u0018\u00010\u0004H\u0007\u00a8\u0006\t"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/DBMessageConverter$Companion;", "", "()V", "fromJson", "Lcom/tencent/qqmusicrecognition/bussiness/listen_together/db/DBChatMessage;", "json", "", "toString", "message", "app_release"})
  public static final class Companion {
    private Companion() {}

    public Companion(byte b) {
      this();
    }

    public static DBChatMessage fromJson(String json) {
      Intrinsics.checkNotNullParameter(json, "json");
      DBChatMessage message = null;
      try {
        message = GsonHelper.fromJson(json, DBChatMessage.class);
      } catch (Exception e) {
        // unparsable JSON yields null
      }
      return message;
    }
  }
}
