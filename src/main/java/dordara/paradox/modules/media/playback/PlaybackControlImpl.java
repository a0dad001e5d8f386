/*
 * Adapts an IMediaPlayer to IPlaybackControl, remembering which PlayMediaInfo is playing and
 * rewriting URIs before the player sees them. Both play methods route their URI through
 * getPlayUri, so file and scheme-less URIs are rewritten, and the soiree scheme throws before the
 * player is touched. release frees the player and also forgets the current media. The remaining
 * methods forward to mediaPlayer unchanged.
 */
package dordara.paradox.modules.media.playback;

import android.net.Uri;
import android.text.TextUtils;

import dordara.paradox.data.entity.PlayMediaInfo;
import dordara.wave.IMediaPlayer;
import dordara.wave.MediaPlayerListener;

/**
 * The default implementation of {@link IPlaybackControl}, delegating the player calls to an {@link IMediaPlayer}.
 */
public final class PlaybackControlImpl implements IPlaybackControl, IMediaPlayer {

    /**
     * Set by either play method and cleared only by release; stop leaves it in place.
     */
    public PlayMediaInfo currentPlayMedia;
    public final IMediaPlayer mediaPlayer;

    public PlaybackControlImpl(IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final PlayMediaInfo getCurrentPlayMedia() {
        return currentPlayMedia;
    }

    @Override
    public final void play(Uri uri) {
        // Unlike the PlayMediaInfo overload, this path does not release the player first, and the
        // stored info is built from the rewritten URI rather than the one passed in.
        Uri normalUri = getPlayUri(uri);
        currentPlayMedia = PlayMediaInfo.Companion.createFrom(normalUri, null);
        mediaPlayer.play(normalUri);
    }

    @Override
    public final void play(PlayMediaInfo playMediaInfo) {
        // clear the playback state first
        mediaPlayer.release();

        // The caller's info is stored as given, so its uri can differ from the rewritten URI
        // handed to the player.
        currentPlayMedia = playMediaInfo;
        mediaPlayer.play(getPlayUri(playMediaInfo.uri));
    }

    @Override
    public final void release() {
        mediaPlayer.release();
        // Cleared after releasing, so getCurrentPlayMedia returns null once playback is torn down.
        currentPlayMedia = null;
    }

    // File and scheme-less URIs are wrapped into a URI whose single path segment is the original URI;
    // the "soiree" scheme is rejected.
    private static Uri getPlayUri(Uri uri) {
        String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
            // appendPath encodes its argument, so the whole original string, slashes included,
            // becomes a single encoded path segment under the original scheme and authority.
            return new Uri.Builder()
                    .scheme(scheme)
                    .encodedAuthority(uri.getEncodedAuthority())
                    .appendPath(uri.toString())
                    .build();
        }

        if ("soiree".equals(scheme)) {
            throw new IllegalArgumentException("unknown scheme: " + scheme);
        }

        // Any other scheme, for example http or content, passes through unchanged.
        return uri;
    }

    /**
     * From here on, each method forwards to mediaPlayer and neither reads nor changes
     * currentPlayMedia.
     */
    @Override
    public final long getPlayDuration() {
        return mediaPlayer.getPlayDuration();
    }

    @Override
    public final long getPlayTime() {
        return mediaPlayer.getPlayTime();
    }

    @Override
    public final int getPlaybackState() {
        return mediaPlayer.getPlaybackState();
    }

    @Override
    public final boolean getPlayWhenReady() {
        return mediaPlayer.getPlayWhenReady();
    }

    @Override
    public final void addListener(MediaPlayerListener listener) {
        mediaPlayer.addListener(listener);
    }

    @Override
    public final void setPlayWhenReady(boolean playWhenReady) {
        mediaPlayer.setPlayWhenReady(playWhenReady);
    }

    @Override
    public final void setLoop(boolean loop) {
        mediaPlayer.setLoop(loop);
    }

    @Override
    public final void removeListener(MediaPlayerListener listener) {
        mediaPlayer.removeListener(listener);
    }

    @Override
    public final int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public final long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public final Uri getCurrentUri() {
        return mediaPlayer.getCurrentUri();
    }

    @Override
    public final boolean isCached(Uri uri) {
        return mediaPlayer.isCached(uri);
    }

    @Override
    public final void seekTo(long positionMs) {
        mediaPlayer.seekTo(positionMs);
    }

    /**
     * Only the player stops; the remembered media survives, so getCurrentPlayMedia still returns
     * it afterwards.
     */
    @Override
    public final void stop() {
        mediaPlayer.stop();
    }
}
