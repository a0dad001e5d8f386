package com.tencent.framework.permission;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\u0000\b\n\u0000\n\u0002\u0010\u0002\n\u0000\u0010\u0000\u001a\u00020\u0001H\n\u00A2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class UnitReturningLambda extends Lambda implements Function0 {
    public static final com.tencent.framework.permission.UnitReturningLambda instance = new UnitReturningLambda();
    
    @Override()
    public final java.lang.Object invoke() {
        return Unit.INSTANCE;
    }
    
    UnitReturningLambda() {
        super(0);
    }
}
