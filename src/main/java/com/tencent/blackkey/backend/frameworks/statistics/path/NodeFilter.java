package com.tencent.blackkey.backend.frameworks.statistics.path;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;

@Metadata(mv = {1, 1, 16}, d1 = "\0\u000e\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004", d2 = {"<anonymous>", "", "it", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPathNode;", "invoke"})
final class NodeFilter extends Lambda<Boolean> implements Function1<MediaPathNode, Boolean> {
  public static final NodeFilter INSTANCE = new NodeFilter();
  
  NodeFilter() {
    super(1);
  }
  
  /** 保留有子节点或 id 非 0 的节点 */
  public final Boolean invoke(MediaPathNode it) {
    Intrinsics.checkNotNullParameter(it, "it");
    return Boolean.valueOf((!((Collection) it).isEmpty() || it.nodeId != 0));
  }
}
