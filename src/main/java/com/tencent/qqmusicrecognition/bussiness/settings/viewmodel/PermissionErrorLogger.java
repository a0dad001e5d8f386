package com.tencent.qqmusicrecognition.bussiness.settings.viewmodel;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0005"}, d2 = {"<anonymous>", "", "e", "", "kotlin.jvm.PlatformType", "accept"})
public final class PermissionErrorLogger<T> implements Consumer {
  public static final PermissionErrorLogger INSTANCE = new PermissionErrorLogger();
  
  @Override
  public final void accept(Object paramObject) {
    Logger.Companion.e("BaseViewModel", "[initView] request permission exception: ", (Throwable)paramObject);
  }
  
  PermissionErrorLogger() {}
}
