/*
 * Supplies the "user" SharedPreferences, opened in private mode from the application context, as
 * the zero-argument factory behind OpenIDPreferences' lazy field.
 */
package com.tencent.qqmusicrecognition.bussiness.login.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusicrecognition.modular.MusicApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SpProvider extends Lambda implements Function0 {

    public static final SpProvider INSTANCE = new SpProvider();

    @Override
    public SharedPreferences invoke() {
        return MusicApplication.Companion.get().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    SpProvider() {
        // Arity 0 matches Function0's no-argument invoke().
        super(0);
    }
}
