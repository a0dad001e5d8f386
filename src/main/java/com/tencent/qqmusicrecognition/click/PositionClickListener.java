/*
 * Forwards a view click to a callback along with the position fixed at construction, so one
 * callback can tell apart clicks coming from many item views.
 */
package com.tencent.qqmusicrecognition.click;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    final PositionClickListener.ItemClickCallback listener;

    final int position;

    public PositionClickListener(PositionClickListener.ItemClickCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.listener.onItemClick(this.position, view);
    }

    public static interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
