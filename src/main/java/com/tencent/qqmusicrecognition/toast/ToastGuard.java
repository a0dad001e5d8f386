/*
 * Marker interface with no members; ToastContextWrapper holds an optional instance.
 */
package com.tencent.qqmusicrecognition.toast;

public interface ToastGuard {
}
