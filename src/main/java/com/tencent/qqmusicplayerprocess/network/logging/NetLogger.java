/*
 * Builds and writes network log lines under the "net" tag, each pairing a prefix of rid, optional
 * bracketed tag and name with a caller message formatted through formatMessage. Formatting uses
 * Locale.US, and a malformed format logs the failure and yields an empty string instead of
 * throwing.
 */
package com.tencent.qqmusicplayerprocess.network.logging;

import android.text.TextUtils;
import android.util.Log;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;

import java.util.Locale;

public final class NetLogger {

	/**
	 * 打印带ＲＩＤ的正常信息
	 */
	public static void infoWithRid(int rid, String name, String format, Object... args) {
		CycloneLog.DEFAULT.i(
			"net",
			formatMessage("[rid=%d][%s]", rid, name) + formatMessage(format, args)
		);
	}

	/**
	 * 打印带ＲＩＤ的错误信息
	 */
	public static void errorWithRid(int rid, String name, String format, Object... args) {
		CycloneLog.DEFAULT.e(
			"net",
			formatMessage("[rid=%d][%s]", rid, name) + formatMessage(format, args)
		);
	}

	/**
	 * 打印带ＲＩＤ,tag的正常信息
	 */
	public static void infoWithTag(String tag, int rid, String name, String format, Object... args) {
		String bracketedTag = "";
		// A null or empty tag adds nothing, giving "[rid=5][Login]" rather than
		// "[rid=5][][Login]".
		if (!TextUtils.isEmpty(tag)) {
			bracketedTag = "[" + tag + "]";
		}

		CycloneLog.DEFAULT.i(
			"net",
			formatMessage("[rid=%d]%s[%s]", rid, bracketedTag, name) + formatMessage(format, args)
		);
	}

	/**
	 * 打印带ＲＩＤ,tag的错误信息
	 */
	public static void errorWithTag(String tag, int rid, String name, String format, Object... args) {
		String bracketedTag = "";
		if (!TextUtils.isEmpty(tag)) {
			bracketedTag = "[" + tag + "]";
		}

		CycloneLog.DEFAULT.e(
			"net",
			formatMessage("[rid=%d]%s[%s]", rid, bracketedTag, name) + formatMessage(format, args)
		);
	}

	public static String getStackTraceString(Throwable t) {
		// Only debug environments get the full stack trace; otherwise just toString, the
		// throwable's class and message.
		if (Cyclone.env.isDebug) {
			return Log.getStackTraceString(t);
		} else {
			return t.toString();
		}
	}

	public static String formatMessage(String format, Object... args) {
		if (format == null) {
			return "";
		}
		// A null varargs array returns format untouched, so any '%' sequences stay as written.
		if (args == null) {
			return format;
		}
		try {
			return String.format(Locale.US, format, args);
		} catch (Exception e) {
			CycloneLog.DEFAULT.e("net", "formatMessage failed: " + format, e);
			return "";
		}
	}
}
