/*
 * Gives every MediaPlayerListener callback an empty default and routes three of them on to
 * video-named methods: onError to onPlayerError, onStateChanged to onPlayerStateChanged, and
 * onMessage to onInfo. An implementer can override either name of those three.
 */
package com.tencent.blackkey.backend.frameworks.streaming.video;

import android.os.Bundle;

import dordara.wave.MediaPlayerListener;
import dordara.wave.PlaybackException;

/**
 * What a video player tells about its video: the player's events ({@link MediaPlayerListener}) in
 * the video's terms. A listener overrides the events it needs.
 */
public interface QQMusicVideoPlayerListener extends MediaPlayerListener {
    default void onVideoSizeChanged(int width, int height) {
    }

    default void onIsPlayingChanged(boolean isPlaying) {
    }

    /**
     * QQMusicVideoPlayer calls this with a one-URI list each time it opens a data source.
     */
    default void onUriListChanged(UriList uriList) {
    }

    /** playbackState: 0 idle or released, 1 prepared, 2 completed. */
    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    default void onPlayerError(PlaybackException error) {
    }

    default void onBufferingUpdate(long bufferedPercent, long extra) {
    }

    default void onInfo(Bundle info) {
    }

    default void onRenderedFirstFrame() {
    }

    @Override
    default void onCompletion() {
    }

    @Override
    default void onSeekComplete(long position) {
    }

    @Override
    default void onError(PlaybackException error) {
        onPlayerError(error);
    }

    @Override
    default void onLoadingChanged(boolean isLoading) {
    }

    @Override
    default void onBufferingChanged(boolean isBuffering) {
    }

    @Override
    default void onTimeUpdate(long position, long duration) {
    }

    /**
     * Overriding this method instead of onPlayerStateChanged breaks the routing, so
     * onPlayerStateChanged is then not called; the same holds for onError and onMessage.
     */
    @Override
    default void onStateChanged(boolean playWhenReady, int playbackState) {
        onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    default void onMessage(Bundle args) {
        onInfo(args);
    }
}
