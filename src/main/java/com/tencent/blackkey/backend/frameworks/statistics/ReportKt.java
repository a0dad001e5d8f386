/*
 * Reports an event through the tracker of the modular context derived from the given Android
 * context, passing success and now through unchanged.
 */
package com.tencent.blackkey.backend.frameworks.statistics;

import android.content.Context;

import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;

public final class ReportKt {
    public static final void report(ITracker.Event event, Context context, boolean success, boolean now) {
        ContextUtilKt.modularContext(context).getTracker().report(event, success, now);
    }
}
