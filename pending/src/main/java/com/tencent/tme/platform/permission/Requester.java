package com.tencent.tme.platform.permission;

import android.content.Intent;

import c.a.y;

import e.n_2;

@n_2(ahP={1, 1, 16}, ahQ={"\u0000&\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&J'\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0012\u0010\u0007\u001a\n\u0012\u0006\b\u0001\u0012\u00020\t0\b\"\u00020\tH&\u00a2\u0006\u0002\u0010\n¨\u0006\u000b"}, ahR={"Lcom/tencent/tme/platform/permission/Requester;", "", "request", "Lio/reactivex/Single;", "", "intent", "Landroid/content/Intent;", "permissions", "", "", "([Ljava/lang/String;)Lio/reactivex/Single;", "permission_release"})
public interface Requester {

    public y<Boolean> request(final Intent intent);

    public y<Boolean> request(final String... permissions);
}
