/*
 * Callback contract for reporting player state, position, seeks, errors and loading;
 * AndroidMediaPlayer calls onStateChanged, onSeekComplete and onError on each registered listener
 * while holding its listener-list lock.
 */
package dordara.wave;

import android.os.Bundle;

public abstract interface MediaPlayerListener {
    public abstract void onCompletion();
    
    public abstract void onSeekComplete(long position);
    
    public abstract void onError(dordara.wave.PlaybackException error);
    
    public abstract void onLoadingChanged(boolean isLoading);
    
    public abstract void onBufferingChanged(boolean isBuffering);
    
    public abstract void onTimeUpdate(long position, long duration);
    
    public abstract void onStateChanged(boolean playWhenReady, int playbackState);
    
    public abstract void onMessage(Bundle args);
}
