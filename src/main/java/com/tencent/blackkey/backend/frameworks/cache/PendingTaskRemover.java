/*
 * Completion action that removes this path's task from the owner's pendingTasks map, so the path
 * is no longer tracked as pending.
 */
package com.tencent.blackkey.backend.frameworks.cache;

import io.reactivex.functions.Action;

final class PendingTaskRemover implements Action {
    final CacheSongManager owner;
    final String path;

    PendingTaskRemover(CacheSongManager owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public final void run() {
        owner.pendingTasks.remove(path);
    }
}
