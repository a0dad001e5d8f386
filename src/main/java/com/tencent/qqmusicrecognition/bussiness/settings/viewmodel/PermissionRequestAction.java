package com.tencent.qqmusicrecognition.bussiness.settings.viewmodel;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Action;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "run"})
public final class PermissionRequestAction implements Action {
  public static final PermissionRequestAction INSTANCE = new PermissionRequestAction();
  
  @Override
  public final void run() {
    Logger.Companion.i("BaseViewModel", "[initView] request permission");
  }
  
  PermissionRequestAction() {}
}
