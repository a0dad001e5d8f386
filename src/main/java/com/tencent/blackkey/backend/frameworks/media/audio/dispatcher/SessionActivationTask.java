package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 16}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "run"})
public final class SessionActivationTask implements Runnable {
    final MediaSessionSource source;

    @Override
    public final void run() {
        MediaSessionSource.getMediaSessionCompat(this.source).setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        PlaybackStateCompat playbackStateCompat = MediaSessionSource.getPlaybackStateBuilder(this.source).setState(PlaybackStateCompat.STATE_NONE, System.currentTimeMillis(), 1.0f).build();
        MediaSessionSource.getMediaSessionCompat(this.source).setPlaybackState(playbackStateCompat);
        MediaSessionSource.getMediaSessionCompat(this.source).setCallback(MediaSessionSource.getCallback(this.source), new Handler(Looper.getMainLooper()));
    }

    public SessionActivationTask(MediaSessionSource source) {
        this.source = source;
    }
}
