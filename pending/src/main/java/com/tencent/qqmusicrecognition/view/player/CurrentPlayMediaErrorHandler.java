/*
 * Shared error consumer for PlayerActivity's currentPlayMedia subscription; it logs the throwable
 * as an error under that activity's tag and nothing more.
 */
package com.tencent.qqmusicrecognition.view.player;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

public final class CurrentPlayMediaErrorHandler<T> implements Consumer<Throwable> {
    public static final CurrentPlayMediaErrorHandler INSTANCE = new CurrentPlayMediaErrorHandler();

    @Override
    public final void accept(Throwable th) {
        Logger.INSTANCE.error(PlayerActivity.TAG, "[binds] currentPlayMedia ", th);
    }
}
