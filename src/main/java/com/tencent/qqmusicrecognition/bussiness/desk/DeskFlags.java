/*
 * Holds one static boolean flag shared across the whole process.
 */
package com.tencent.qqmusicrecognition.bussiness.desk;

/**
 * 桌面相关的开关
 */
public final class DeskFlags {
	/**
	 * Starts false until some caller assigns it.
	 */
	public static boolean homeBackPressed;
}
