package com.tencent.qqmusicrecognition.extensions;

import com.tencent.qqmusicrecognition.bussiness.report.ClickEvent;

public final class ReportExtKt {
    public static final void reportClick(int $this$reportClick) {
        new ClickEvent($this$reportClick).report();
    }
}
