package com.network.cyclone.builder.controller;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016\u00a2\u0006\u0002\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/lordaren/cyclone/builder/controller/CidController;", "", "findUrlCid", "", "url", "", "(Ljava/lang/String;)Ljava/lang/Long;", "lib_release"})
public interface CidController {
    Long findUrlCid(String url);
}
