/*
 * Error consumer for PlayerActivity's play-state stream; it logs a fixed warning under that
 * activity's tag and leaves the throwable out of the log.
 */
package com.tencent.qqmusicrecognition.view.player;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

public final class PlayStateErrorHandler<T> implements Consumer<Throwable> {
    public static final PlayStateErrorHandler INSTANCE = new PlayStateErrorHandler();

    @Override
    public final void accept(Throwable th) {
        Logger.INSTANCE.warn(PlayerActivity.TAG, "[binds] current play state");
    }
}
