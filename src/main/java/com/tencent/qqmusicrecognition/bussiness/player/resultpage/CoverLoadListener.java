/*
 * Glide request listener for the result page's song cover. When the drawable is ready it hands it
 * to the fragment's handleMagicColor. On either outcome it returns false, so Glide still completes
 * the request on its target as usual.
 */
package com.tencent.qqmusicrecognition.bussiness.player.resultpage;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qqmusicrecognition.bussiness.player.item.data.RootData;

/** Takes the page's colour from the recognised song's cover once it has loaded. */
final class CoverLoadListener implements RequestListener<Drawable> {
    private final RecognizeResultFragment fragment;
    private final RootData rootData;

    CoverLoadListener(RecognizeResultFragment fragment, RootData rootData) {
        this.fragment = fragment;
        this.rootData = rootData;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its own failure handling, such as showing an
        // error placeholder on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        RecognizeResultFragment.handleMagicColor(fragment, resource);
        return false;
    }
}
