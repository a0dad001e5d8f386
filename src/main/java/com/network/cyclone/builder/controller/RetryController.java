package com.network.cyclone.builder.controller;

import com.tencent.qqmusicplayerprocess.network.sign.CgiRequest;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a8\u0006\u0006", d2 = {"Lcom/lordaren/cyclone/builder/controller/RetryController;", "", "needRetry", "", "req", "Lcom/tencent/qqmusicplayerprocess/network/business/CgiRequest;", "lib_release"})
public interface RetryController {
    boolean needRetry(CgiRequest cgiRequest);
}
