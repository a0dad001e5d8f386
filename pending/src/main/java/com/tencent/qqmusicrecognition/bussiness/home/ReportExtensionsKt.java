package com.tencent.qqmusicrecognition.bussiness.home;

import e.a.ag;
import kotlin.Metadata;
import kotlin.TuplesKt;

import com.tencent.qqmusicrecognition.bussiness.report.ClickEvent;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u000e\n\0\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u001a\n\u0010\u0003\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0004", d2 = {"reportClick", "", "Lcom/tencent/qqmusicrecognition/bussiness/home/MessageInfo;", "reportExposure", "app_release"})
public final class ReportExtensionsKt {
    public static final void reportClick(MessageInfo messageInfo) {
        new ClickEvent(1000061, ag.b(TuplesKt.to("msg_id", String.valueOf(messageInfo.msgId)))).report();
    }
}
