/*
 * Base view holder for the foot entry: binding runs the foot's show callback, and subclasses
 * supply the view.
 */
package com.tencent.qqmusic.cleanadapter.decorate.loadmore;

import android.view.View;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;

public abstract class CleanFootHolder extends BaseCleanHolder<FootDataInternal> {
  public CleanFootHolder(View itemView, CleanAdapter cleanAdapter) {
    super(itemView, cleanAdapter);
  }

  @Override
  public void updateItem(FootDataInternal data, int position) {
    // Runs on every bind, so a rebound foot fires it again.
    data.onFootShowAction.invoke();
  }

  @Override
  public void onHolderCreated(View itemView) {
  }
}
