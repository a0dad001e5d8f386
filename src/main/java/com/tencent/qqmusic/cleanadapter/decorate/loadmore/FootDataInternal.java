/*
 * Holds the foot entry's two callbacks: one run when a holder shows it, one deciding whether it
 * belongs in the list.
 */
package com.tencent.qqmusic.cleanadapter.decorate.loadmore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FootDataInternal {
    /**
     * Package-private, read by CleanFootHolder when binding.
     */
    final Function0<Unit> onFootShowAction;
    /**
     * Public so Decorations can query it before adding the foot.
     */
    public final Function0<Boolean> checkNeedFoot;

    private FootDataInternal(Function0<Unit> onFootShowAction, Function0<Boolean> checkNeedFoot) {
        this.onFootShowAction = onFootShowAction;
        this.checkNeedFoot = checkNeedFoot;
    }

    // Default actions: showing the foot does nothing and the foot is always needed
    private FootDataInternal(Function0 onFootShowAction, Function0 checkNeedFoot, int mask) {
        this(() -> {
            return Unit.INSTANCE;
        }, () -> {
            return Boolean.valueOf(true);
        });
    }

    public FootDataInternal() {
        this(null, null, 3);
    }
}
