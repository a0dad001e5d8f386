/*
 * Declares an empty interface with no members that types can implement.
 */
package com.tencent.qqmusicrecognition.bussiness.danmu.callback;

public interface DanmuTag {
}
