/*
 * Zero-argument function that builds a new CoverPagerAdapter from the captured context on each
 * invoke; CoverViewPager wraps it in a lazy delegate, so the adapter is created once, on first
 * access.
 */
package com.tencent.qqmusicrecognition.view.player;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import lib.common.app.view.player.CoverPagerAdapter;

import org.jetbrains.annotations.NotNull;

public final class CoverAdapterFactory extends Lambda<CoverPagerAdapter> implements Function0<CoverPagerAdapter> {
    public final Context $context;

    @Override
    @NotNull
    public final CoverPagerAdapter invoke() {
        return new CoverPagerAdapter(this.$context);
    }

    public CoverAdapterFactory(Context context) {
        super(0);
        this.$context = context;
    }
}
