/*
 * Keeps the optional foot entry of an adapter's data list in step with load-more state:
 * decorateFoot edits the caller's list in place, first dropping any foot, then appending it at the
 * end only when the foot's own check and the load-more check both allow it.
 */
package com.tencent.qqmusic.cleanadapter.decorate;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.FootDataInternal;
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.LoadMoreInternal;

import kotlin.jvm.functions.Function0;

import java.util.List;

public final class Decorations {
  private final CleanAdapter cleanAdapter;
  private FootDataInternal footDataInternal;
  public LoadMoreInternal cleanLoadMore;

  public Decorations(CleanAdapter cleanAdapter) {
    this.cleanAdapter = cleanAdapter;
  }

  public final void decorateFoot(List<Object> allData) {
    FootDataInternal footDataInternal = this.footDataInternal;
    if (footDataInternal != null) {
      // Removing first means a repeated call does not add a second copy.
      allData.remove(footDataInternal);
      if (footDataInternal.checkNeedFoot.invoke().booleanValue()) {
        LoadMoreInternal loadMore = this.cleanLoadMore;
        // Without a load-more decoration the foot stays out.
        if (loadMore != null) {
          Function0<Boolean> checkNeedLoadMore = loadMore.checkNeedLoadMore;
          // The foot is shown only when no further page is going to be loaded
          if (checkNeedLoadMore != null && !checkNeedLoadMore.invoke().booleanValue()) {
            allData.add(footDataInternal);
          }
        }
      }
    }
  }
}
