/*
 * Saves the real-time checkbox state on every toggle as the DENGTA_REAL_TIME boolean in the
 * MUSIC_TANGO_PREFERENCE shared preferences, using one shared stateless instance.
 */
package com.tencent.qqmusicrecognition.bussiness.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.tencent.qqmusicrecognition.modular.MusicContext;

final class RealTimeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final RealTimeCheckListener instance = new RealTimeCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        MusicContext.Companion companion = MusicContext.Companion;
        SharedPreferences.Editor edit = ((Context) MusicContext.Companion.get()).getSharedPreferences("MUSIC_TANGO_PREFERENCE", 0).edit();
        edit.putBoolean("DENGTA_REAL_TIME", z);
        // apply() writes to disk in the background, so the check handler does not wait on I/O.
        edit.apply();
    }
}
