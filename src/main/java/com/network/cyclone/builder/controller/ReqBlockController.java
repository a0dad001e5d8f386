package com.network.cyclone.builder.controller;

import com.tencent.qqmusicplayerprocess.network.CgiRequest;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\b\u0010\u0004\u001a\u00020\u0003H\u0016J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b", d2 = {"Lcom/lordaren/cyclone/builder/controller/ReqBlockController;", "", "blockRequest", "", "canUnBlock", "offlineMode", "args", "Lcom/tencent/qqmusicplayerprocess/network/CgiRequest;", "lib_release"})
public interface ReqBlockController {
    boolean blockRequest();

    boolean canUnBlock();

    boolean offlineMode(CgiRequest args);
}
