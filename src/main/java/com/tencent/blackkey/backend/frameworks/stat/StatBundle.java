/*
 * Wraps an Android Bundle so that stat values written through the event methods land directly in
 * it. When the error and error-code keys are absent, it seeds them with 0.
 */
package com.tencent.blackkey.backend.frameworks.stat;

import android.os.Bundle;

import com.tencent.blackkey.media.file.MediaEvent;

public class StatBundle implements MediaEvent {

    private final Bundle bundle;

    @Override
    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    @Override
    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    @Override
    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public StatBundle(Bundle bundle) {
        // This field is assigned before the checks below because putInt writes through it. Error
        // values already in the bundle are left unchanged.
        this.bundle = bundle;
        if (!this.bundle.containsKey(PlayStatConstants.getError())) {
            putInt(PlayStatConstants.getError(), 0);
        }
        if (!this.bundle.containsKey(PlayStatConstants.getErrorCode())) {
            putInt(PlayStatConstants.getErrorCode(), 0);
        }
    }
}
