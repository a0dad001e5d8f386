/*
 * Forwards a view's click to a ClickHandler callback.
 */
package com.tencent.blackkey.platform.clicks;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    final ClickHandler handler;
    final int mode;

    public ClickForwarder(ClickHandler handler, int mode) {
        this.handler = handler;
        // The passed mode is not used; it is always 1.
        this.mode = 1;
    }

    @Override
    public final void onClick(View v) {
        // The handler is not checked for null, so a null handler throws a NullPointerException on
        // the first click.
        handler.onViewClick(v);
    }

    public interface ClickHandler {
        void onViewClick(View v);
    }
}
