/*
 * Click listener for the result page's share button; a tap shares rootData.songInfo through
 * ActivityLauncher with the fragment's activity.
 */
package com.tencent.qqmusicrecognition.bussiness.player.resultpage;

import android.view.View;

import com.tencent.qqmusicrecognition.bussiness.player.item.data.RootData;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

/** The result page's share button: shares the recognised song. */
final class ShareClickListener implements View.OnClickListener {
    private final RecognizeResultFragment fragment;
    private final RootData rootData;

    ShareClickListener(RecognizeResultFragment fragment, RootData rootData) {
        this.fragment = fragment;
        this.rootData = rootData;
    }

    @Override
    public void onClick(View view) {
        // songInfo is read at tap time, so the song the top bar holds then is the one shared;
        // without an activity the tap is ignored.
        if (fragment.getActivity() != null) {
            ActivityLauncher.share(fragment.getActivity(), rootData.songInfo);
        }
    }
}
