/*
 * Describes one report entry of seven fields and uses the same tag numbers for writing and
 * reading: reportType 0, pushId 1, sendTime 2, clientTime 3, tag 4, platform 5, blockedReason 6.
 * ReportBatch carries a list of these under its tag 1. The display method b uses its own labels,
 * such as "iSendTime" for sendTime, rather than the field names.
 */
package com.tencent.wns.report;

import com.d.b.a.b_2;
import com.d.b.a.d_2;
import com.d.b.a.e_2;
import com.d.b.a.f_2;
import com.d.b.a.g_2;

public final class ReportInfo extends f_2 implements Cloneable
{
	static int cacheReportType;
	static int cachePlatform;
	static int cacheBlockedReason;
	public int reportType = 0;
	public String pushId = "";
	public long sendTime = 0L;
	public long clientTime = 0L;
	public String tag = "";
	public int platform = 0;
	public int blockedReason = 0;

	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		ReportInfo o = (ReportInfo)obj;
		return (g_2.equals(this.reportType, o.reportType)) && (g_2.equals(this.pushId, o.pushId)) && (g_2.d(this.sendTime, o.sendTime)) && (g_2.d(this.clientTime, o.clientTime)) && (g_2.equals(this.tag, o.tag)) && (g_2.equals(this.platform, o.platform)) && (g_2.equals(this.blockedReason, o.blockedReason));
	}

	/**
	 * Returns 0 for every instance, after printing the stack trace of an exception it throws and
	 * catches itself.
	 */
	public final int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}return 0;
	}

	public final Object clone() {
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
		}
		return o;
	}

	/**
	 * The two strings are skipped when null, so such an entry writes only tags 0, 2, 3, 5 and 6;
	 * the ints and longs are written every time.
	 */
	public final void a(e_2 out) {
		out.bp(this.reportType, 0);
		if (this.pushId != null) {
			out.o(this.pushId, 1);
		}
		out.write(this.sendTime, 2);
		out.write(this.clientTime, 3);
		if (this.tag != null) {
			out.o(this.tag, 4);
		}
		out.bp(this.platform, 5);
		out.bp(this.blockedReason, 6);
	}

	/**
	 * Numeric reads pass the field's current value together with its tag, while string reads pass
	 * only the tag; keep these tags in step with the write method.
	 */
	public final void a(d_2 in) {
		this.reportType = in.h(this.reportType, 0, false);
		this.pushId = in.I(1, false);
		this.sendTime = in.c(this.sendTime, 2, false);
		this.clientTime = in.c(this.clientTime, 3, false);
		this.tag = in.I(4, false);
		this.platform = in.h(this.platform, 5, false);
		this.blockedReason = in.h(this.blockedReason, 6, false);
	}

	public final void b(StringBuilder builder, int level) {
		b_2 displayer = new b_2(builder, level);
		displayer.g(this.reportType, "iReportType");
		displayer.J(this.pushId, "strPushID");
		displayer.b(this.sendTime, "iSendTime");
		displayer.b(this.clientTime, "iClientTime");
		displayer.J(this.tag, "strTag");
		displayer.g(this.platform, "iPlatform");
		displayer.g(this.blockedReason, "iBlockedReason");
	}
}
