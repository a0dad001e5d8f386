package com.tencent.qqmusicrecognition.extensions;

import kotlin.Metadata;

import com.tencent.qqmusicrecognition.bussiness.report.ClickEvent;
import com.tencent.qqmusicrecognition.bussiness.report.ExposureInfo;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\u0010\u000b\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0001\u001a\n\u0010\u0002\u001a\u00020\u0003*\u00020\u0001\u001a\n\u0010\u0004\u001a\u00020\u0003*\u00020\u0001\u001a\n\u0010\u0005\u001a\u00020\u0006*\u00020\u0007\u00a8\u0006\b", d2 = {"notZero",
        "", "reportClick", "", "reportExposure", "toBinaryString", "", "", "app_release"})
public final class ReportExtKt {
    public static final void reportExposure(int $this$reportExposure) {
        new ExposureInfo($this$reportExposure).report();
    }

    public static final void reportClick(int $this$reportClick) {
        new ClickEvent($this$reportClick).report();
    }

    public static final String toBinaryString(boolean $this$toBinaryString) {
        return $this$toBinaryString ? "1" : "0";
    }
}
