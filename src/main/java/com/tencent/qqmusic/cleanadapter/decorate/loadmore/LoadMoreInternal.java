/*
 * Holds the load-more entry's two callbacks: the action a bound holder runs, and the check
 * Decorations uses to decide whether the foot may show.
 */
package com.tencent.qqmusic.cleanadapter.decorate.loadmore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadMoreInternal {
    public final Function0<Unit> loadAction;
    public final Function0<Boolean> checkNeedLoadMore;

    /**
     * Neither argument is checked: a null loadAction makes binding throw, while a null check keeps
     * the foot hidden.
     */
    public LoadMoreInternal(Function0<Unit> loadAction, Function0<Boolean> checkNeedLoadMore) {
        this.loadAction = loadAction;
        this.checkNeedLoadMore = checkNeedLoadMore;
    }

    // Default actions: loading does nothing and more data is always needed
    private LoadMoreInternal(Function0 loadAction, Function0 checkNeedLoadMore, int mask) {
        this(() -> 
        {
            return Unit.INSTANCE;
        }, () -> 
        {
            return Boolean.valueOf(true);
        });
    }

    public LoadMoreInternal() {
        // With these defaults the check always returns true, so Decorations never adds the foot.
        this(null, null, 3);
    }
}
