/*
 * Footer row for a paged list that shows a progress bar and a tip line. When it is created, it
 * finds both views and registers itself on the adapter when that adapter is a
 * LoadMoreCleanAdapter, so the adapter can report errors or completion back to it. The loadError
 * flag links the states: onLoadError sets it, and a tap on the footer retries through the current
 * item's loadAction only while it is set.
 */
package com.tencent.qqmusicrecognition.base.loadmore;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.CleanLoadMoreHolder;
import com.tencent.qqmusic.cleanadapter.decorate.loadmore.LoadMoreInternal;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.util.AppResources;

@com.tencent.qqmusic.cleanadapter.holder.CleanHolderLayout(R.layout.layout_footer_load_more)
final class DefaultLoadMoreHolder extends CleanLoadMoreHolder implements LoadMoreCallback {
    /**
     * True from onLoadError until the next tap on the footer. While it is false, taps on the
     * footer do nothing.
     */
    private boolean loadError;
    private ProgressBar pbLoading;
    private TextView tvTips;

    @Override
    public final void onHolderCreated(View itemView) {
        super.onHolderCreated(itemView);
        View findViewById = itemView.findViewById(R.id.pb_load_more_loading);
        this.pbLoading = (ProgressBar) findViewById;
        findViewById = itemView.findViewById(R.id.tv_load_more_text);
        this.tvTips = (TextView) findViewById;
        CleanAdapter adapter = getAdapter();
        // Any other adapter type gives null, and the holder is then not registered for callbacks.
        LoadMoreCleanAdapter loadMoreCleanAdapter = (LoadMoreCleanAdapter) (!(adapter instanceof LoadMoreCleanAdapter) ? null : adapter);
        if (loadMoreCleanAdapter != null) {
            loadMoreCleanAdapter.loadMoreHolder = (LoadMoreCallback) this;
        }
    }

    public DefaultLoadMoreHolder(View itemView, CleanAdapter cleanAdapter) {
        super(itemView, cleanAdapter);
    }

    @Override
    public final void updateItem(LoadMoreInternal data, int position) {
        // An exception from the base update is shown as the error state instead of being thrown to
        // the caller.
        try {
            super.updateItem(data, position);
        } catch (Exception e) {
            onLoadError();
        }
        // Tapping the footer after a failure retries the load
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (DefaultLoadMoreHolder.this.loadError) {
                    ViewUtils.setVisible(DefaultLoadMoreHolder.this.pbLoading, true);
                    DefaultLoadMoreHolder.this.tvTips.setText(AppResources.getString(R.string.string_loading_more));
                    // The flag is cleared before the load starts, so further taps during loading
                    // do not start a second load. A synchronous exception from the load sets the
                    // flag back through onLoadError.
                    DefaultLoadMoreHolder.this.loadError = false;
                    try {
                        data.loadAction.invoke();
                    } catch (Exception e) {
                        DefaultLoadMoreHolder.this.onLoadError();
                    }
                }
            }
        });
    }

    @Override
    public final void onLoadError() {
        ProgressBar progressBar = this.pbLoading;
        ViewUtils.setVisible(progressBar, false);
        TextView textView = this.tvTips;
        textView.setText(AppResources.getString(R.string.string_load_more_error));
        this.loadError = true;
    }

    /**
     * Shows the end-of-list text and hides the spinner. It does not change loadError.
     */
    @Override
    public final void onLoadComplete() {
        ProgressBar progressBar = this.pbLoading;
        ViewUtils.setVisible(progressBar, false);
        TextView textView = this.tvTips;
        textView.setText(AppResources.getString(R.string.string_load_more_empty));
    }
}
