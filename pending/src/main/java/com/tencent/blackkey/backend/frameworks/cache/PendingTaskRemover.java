package com.tencent.blackkey.backend.frameworks.cache;

import c.a.d.a_2;

/**
 * When run, removes this path's task from the owner's pendingTasks.
 */
final class PendingTaskRemover implements a_2 {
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
