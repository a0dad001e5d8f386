package com.tencent.qqmusicrecognition.base.loadmore;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.tencent.qqmusic.cleanadapter.CleanAdapter;

/**
 * CleanAdapter that holds its load-more footer. loadMoreHolder stays null until the footer holder
 * is created.
 */
public final class LoadMoreCleanAdapter extends CleanAdapter {
    // Set by the load-more footer holder once it has been created
    LoadMoreCallback loadMoreHolder;

    public LoadMoreCleanAdapter(Context context) {
        super(context);
    }

    public LoadMoreCleanAdapter(Fragment attachedFragment) {
        super(attachedFragment);
    }
}
