// Stands in for the player SDK's client callback (Source, not served): what a CommonPlayer
// tells the code that plays through it.
package com.tencent.qqmusic.mediaplayer;

public interface Source {
    void onStateChanged(BasePlayer player, int state);

    void onPrepared(BasePlayer player);

    void onStarted(BasePlayer player);

    void onSeekComplete(BasePlayer player, int position);

    void onError(BasePlayer player, int what, int extra, int errorCode);

    void onEnded(BasePlayer player);
}
