package com.network.cyclone.builder.controller;

import com.tencent.qqmusic.module.common.http.HttpTimeout;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0012\u0010\u0006\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0007\u001a\u00020\bH&\u00a8\u0006\t", d2 = {"Lcom/lordaren/cyclone/builder/controller/TimeoutController;", "", "byNetType", "Lcom/tencent/qqmusic/module/common/http/HttpTimeout;", "netType", "", "byUrl", "url", "", "lib_release"})
public interface TimeoutController {
    HttpTimeout byUrl(String url);
}
