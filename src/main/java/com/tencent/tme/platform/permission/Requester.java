/*
 * Contract for asynchronous requests, by Intent or by permission names, each answered by one
 * Boolean.
 */
package com.tencent.tme.platform.permission;

import android.content.Intent;

import io.reactivex.Single;

public interface Requester {

    public Single<Boolean> requestIntent(final Intent intent);

    public Single<Boolean> request(final String... permissions);
}
