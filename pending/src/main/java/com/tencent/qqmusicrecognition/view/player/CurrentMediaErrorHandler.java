/*
 * Shared error consumer for PlayerActivity's currentMedia subscription; it logs the throwable at
 * error level under that activity's tag and does nothing else.
 */
package com.tencent.qqmusicrecognition.view.player;

import com.tencent.blackkey.common.log.Logger;

import io.reactivex.functions.Consumer;

public final class CurrentMediaErrorHandler<T> implements Consumer<Throwable> {
    public static final CurrentMediaErrorHandler INSTANCE = new CurrentMediaErrorHandler();

    @Override
    public final void accept(Throwable th) {
        Logger.INSTANCE.error(PlayerActivity.TAG, "[binds] currentMedia ", th);
    }
}
