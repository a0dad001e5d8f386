// Stands in for the player SDK's callback fan-out (upstream.PlayerListeners, not served).
package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.BasePlayer;
import com.tencent.qqmusic.mediaplayer.Source;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards each player event to every registered Source in the order added; adding one twice
 * registers it once.
 */
public final class PlayerListeners {
    private final CopyOnWriteArrayList<Source> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(Source callback) {
        callbacks.addIfAbsent(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    public void onStateChanged(BasePlayer player, int state) {
        for (Source s : callbacks) s.onStateChanged(player, state);
    }

    public void onPrepared(BasePlayer player) {
        for (Source s : callbacks) s.onPrepared(player);
    }

    public void onStarted(BasePlayer player) {
        for (Source s : callbacks) s.onStarted(player);
    }

    public void onSeekComplete(BasePlayer player, int pos) {
        for (Source s : callbacks) s.onSeekComplete(player, pos);
    }

    public void onError(BasePlayer player, int what, int extra, int errorCode) {
        for (Source s : callbacks) s.onError(player, what, extra, errorCode);
    }

    public void onEnded(BasePlayer player) {
        for (Source s : callbacks) s.onEnded(player);
    }
}
