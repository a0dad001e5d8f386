/*
 * Builds a development report for a recognition attempt, keeping the caller's source, mode, result
 * and error reason as given under recognize_* keys in a map created once in the constructor.
 */
package com.tencent.qqmusicrecognition.bussiness.report;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.Map;

public final class RecognizeDevelopReport extends BaseReport {
    private final Map<String, String> data;

    public RecognizeDevelopReport(String source, String mode, String result, String errorReason) {
        super("recognize_develop");
        this.data = MapsKt.mapOf(TuplesKt.to("recognize_source", source), TuplesKt.to("recognize_mode", mode), TuplesKt.to("recognize_result", result), TuplesKt.to("recognize_error_reason", errorReason));
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }
}
