package com.tencent.tme.platform.permission;

import e.aa;
import e.n_2;

@n_2(ahP={1, 1, 16}, ahQ="\u0000\b\n\u0000\n\u0002\u0010\u0002\n\u0000\u0010\u0000\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", ahR={"<anonymous>", "", "invoke"})
final class EmptyAction
extends e.g.b.l
implements e.g.a.a_2 {

    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Object invoke() {
        return aa.fhH;
    }

    EmptyAction() {
        super(0);
    }
}
