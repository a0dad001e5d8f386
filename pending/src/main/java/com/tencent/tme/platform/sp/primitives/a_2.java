/*
 * Declares callbacks for how a call ends: a result of one of two types, a JSONObject reply, or a
 * failure, with one method per exception type.
 */
package com.tencent.tme.platform.sp.primitives;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public interface a_2
{
	/**
	 * Several overloads share the name a, so the argument's compile-time type picks which one
	 * runs.
	 */
	void a(com.tencent.open.e.a_2.a_3 result);
	void a(com.tencent.open.e.a_2.b_2 result);
	
	/** 调用中出现异常(JSONException) */
	void a(JSONException e);
	
	/** 调用中出现异常(MalformedURLException) */
	void a(MalformedURLException e);
	
	/** 调用中出现异常(SocketTimeoutException) */
	void a(SocketTimeoutException e);
	
	/** 调用中出现异常(ConnectTimeoutException) */
	void a(ConnectTimeoutException e);
	
	/** 调用中出现异常(IOException) */
	void c(IOException e);
	
	/** 调用中出现异常(Exception) */
	void f(Exception e);

	/** 调用返回(JSONObject) */
	void o(JSONObject result);

}
