/*
 * Forwards a click on the empty view to its emptyClick listener, if one is set.
 */
package com.tencent.qqmusicrecognition.base.empty;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    final EmptyView emptyView;

    EmptyClickListener(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public final void onClick(View view) {
        // The field is read at click time, so a listener assigned after this object is built still
        // receives clicks.
        View.OnClickListener listener = this.emptyView.emptyClick;
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
