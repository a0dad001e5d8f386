/*
 * Base view holder for the load-more entry: binding it runs the load action, so more data is
 * requested when the entry appears.
 */
package com.tencent.qqmusic.cleanadapter.decorate.loadmore;

import android.view.View;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.holder.BaseCleanHolder;

public abstract class CleanLoadMoreHolder extends BaseCleanHolder<LoadMoreInternal> {
    public CleanLoadMoreHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
    }

    @Override
    public void updateItem(LoadMoreInternal data, int position) {
        // Fires on every bind, so a rebind repeats the request.
        data.loadAction.invoke();
    }

    @Override
    public void onHolderCreated(View itemView) {
    }
}
