/*
 * Declares an empty final class with no members or behavior.
 */
package com.tencent.blackkey.common.exception;

public final class ExceptionsKt {
}
