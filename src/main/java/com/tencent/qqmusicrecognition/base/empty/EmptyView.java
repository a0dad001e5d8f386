/*
 * Empty-state panel that inflates its own layout and switches between two modes.
 * showEmptyWithRefresh shows the title, the message and a refresh button, and wires that button.
 * showEmptyHint shows only a hint title and hides the message and the button. The refresh button
 * reads refreshClick only when tapped, so setRefreshClick may be called before or after the panel
 * is shown.
 */
package com.tencent.qqmusicrecognition.base.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.extensions.ViewUtils;
import com.tencent.qqmusicrecognition.util.AppResources;

public final class EmptyView extends FrameLayout implements IBaseLoadView {
    /**
     * Package-private so EmptyClickListener can read it; while null, clicks are ignored.
     */
    OnClickListener emptyClick;
    private OnClickListener refreshClick;

    public final void showEmptyWithRefresh() {
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        ViewUtils.setVisible(tv_msg, true);
        TextView tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        ViewUtils.setVisible(tv_refresh, true);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(AppResources.getString(R.string.list_empty_title));
        ((TextView) findViewById(R.id.tv_msg)).setText(R.string.list_empty_msg);
        // The visibility changes above undo a previous showEmptyHint, which hid both views.
        setupRefreshButton();
    }

    public final void showEmptyHint() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.list_empty_hint);
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        ViewUtils.setVisible(tv_msg, false);
        TextView tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        // The refresh button's click listener stays installed here, but the button is hidden.
        ViewUtils.setVisible(tv_refresh, false);
    }

    public EmptyView(Context context, AttributeSet attributeSet, int defStyleAtt, int defStyleRes) {
        super(context, attributeSet, defStyleAtt, defStyleRes);
        // Passing true attaches the inflated views as children of this FrameLayout, so the
        // findViewById calls in the show methods can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, (ViewGroup) this, true);
    }

    public final void setRefreshClick(OnClickListener refreshClick) {
        this.refreshClick = refreshClick;
    }

    final void setupRefreshButton() {
        ((TextView) findViewById(R.id.tv_refresh)).setText(R.string.list_empty_refresh);
        ((TextView) findViewById(R.id.tv_refresh)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Reading the field on each tap means a refreshClick that is replaced or cleared
                // later takes effect without rewiring the button.
                OnClickListener listener = EmptyView.this.refreshClick;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public EmptyView(Context context) {
        // The shorter constructors pass null attributes or 0 style values down to the
        // four-argument constructor, which does the inflation.
        this(context, null, 0, 0);
    }

    public EmptyView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0);
    }

    public EmptyView(Context context, AttributeSet attributeSet, int defStyleAtt) {
        this(context, attributeSet, defStyleAtt, 0);
    }
}
