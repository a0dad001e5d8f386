package com.tencent.blackkey.backend.usecases.songswitch;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u000b\n\u0000\u0010\u0000\u001a\u00020\u0001H\n¢\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
final class NoUserLambda extends Lambda implements Function0 {
    final Function2 enableCheck;

    NoUserLambda(Function2 function2) {
        super(0);
        this.enableCheck = function2;
    }

    @Override
    public final Object invoke() {
        return (Boolean) this.enableCheck.invoke(null, Boolean.valueOf(false));
    }
}
