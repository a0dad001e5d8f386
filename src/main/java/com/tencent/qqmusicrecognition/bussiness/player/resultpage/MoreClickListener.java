/*
 * Click listener for the result page's more button; it keeps the fragment and the top bar's
 * RootData, and a tap opens the more sheet through ActivityLauncher.
 */
package com.tencent.qqmusicrecognition.bussiness.player.resultpage;

import android.view.View;

import com.tencent.qqmusicrecognition.bussiness.player.item.data.RootData;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

/** The result page's more button: opens the more sheet on the recognised song. */
final class MoreClickListener implements View.OnClickListener {
    private final RecognizeResultFragment fragment;
    private final RootData rootData;

    MoreClickListener(RecognizeResultFragment fragment, RootData rootData) {
        this.fragment = fragment;
        this.rootData = rootData;
    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity, so a late tap does nothing.
        if (fragment.getActivity() != null) {
            ActivityLauncher.showMore(fragment.getActivity(), rootData.songInfo);
        }
    }
}
