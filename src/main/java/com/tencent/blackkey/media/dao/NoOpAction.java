/*
 * Action whose run does nothing, used as the empty completion callback.
 */
package com.tencent.blackkey.media.dao;

import io.reactivex.functions.Action;

final class NoOpAction implements Action {
    static public final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
