package com.tencent.blackkey.backend.usecases.songswitch;

import com.tencent.blackkey.backend.frameworks.login.persistence.User;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 16}, d1 = {"\u0000\u000e\n\u0000\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\u0010\u0000\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n¢\u0006\u0002\b\u0004"}, d2 = {"<anonymous>", "", "notVip", "Lcom/tencent/blackkey/backend/frameworks/login/persistence/User;", "invoke"})
final class NotVipLambda extends Lambda implements Function1 {
    final Function2 enableCheck;

    NotVipLambda(Function2 function2) {
        super(1);
        this.enableCheck = function2;
    }

    @Override
    public final Object invoke(Object obj) {
        User user = (User) obj;
        Intrinsics.checkParameterIsNotNull(user, "notVip");
        return (Boolean) this.enableCheck.invoke(user, Boolean.valueOf(false));
    }
}
