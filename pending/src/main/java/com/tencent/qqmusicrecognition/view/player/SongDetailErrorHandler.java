/*
 * Error consumer for PlayerActivity's song-detail stream; it logs the throwable as an error under
 * that activity's tag with a fetchSongDetail label.
 */
package com.tencent.qqmusicrecognition.view.player;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

public final class SongDetailErrorHandler<T> implements Consumer<Throwable> {
    public static final SongDetailErrorHandler INSTANCE = new SongDetailErrorHandler();

    @Override
    public final void accept(Throwable th) {
        Logger.INSTANCE.error(PlayerActivity.TAG, "[binds] fetchSongDetail, exception ", th);
    }
}
