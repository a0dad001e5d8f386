/*
 * Holds a user id and a list of ReportInfo entries. The write method a(e_2) puts uid under tag 0
 * and the list under tag 1, a(d_2) reads the same two tags back, and b labels them "sUID" and
 * "vctReport" for display.
 */
package com.tencent.wns.report;

import com.d.b.a.b_2;
import com.d.b.a.d_2;
import com.d.b.a.e_2;
import com.d.b.a.f_2;
import com.d.b.a.g_2;

import java.util.ArrayList;

public final class ReportBatch extends f_2 implements Cloneable
{
	/**
	 * One-element list holding a fresh ReportInfo, filled by the static block and passed with tag
	 * 1 when the list is read back.
	 */
	static ArrayList<ReportInfo> defaultReports = new ArrayList();
	public String uid = "";
	public ArrayList<ReportInfo> reports = null;

	static {
		ReportInfo r = new ReportInfo();
		defaultReports.add(r);
	}

	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		ReportBatch o = (ReportBatch)obj;
		return (g_2.equals(this.uid, o.uid)) && (g_2.equals(this.reports, o.reports));
	}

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
	 * Null fields are skipped, so a batch with a null uid writes only tag 1.
	 */
	public final void a(e_2 out) {
		if (this.uid != null) {
			out.o(this.uid, 0);
		}
		if (this.reports != null)
			out.b(this.reports, 1);
	}

	public final void a(d_2 in)
	{
		this.uid = in.I(0, false);
		this.reports = ((ArrayList)in.d(defaultReports, 1, false));
	}

	public final void b(StringBuilder builder, int level) {
		b_2 displayer = new b_2(builder, level);
		displayer.J(this.uid, "sUID");
		displayer.a(this.reports, "vctReport");
	}
}
