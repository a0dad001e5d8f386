// Stands in for the player SDK's core-player callbacks (ComponentCallbacks3, not served).
package com.tencent.qqmusic.mediaplayer;

public interface ComponentCallbacks3 {
    void onPrepared(DecodeOwner player);

    void onStopped(DecodeOwner player);

    void onStarted(DecodeOwner player);

    void onSeekComplete(DecodeOwner player, int pos);

    void onPaused(DecodeOwner player);

    void onError(DecodeOwner player, int what, int extra, int errorCode);

    void onEnded(DecodeOwner player);
}
