/*
 * Declares no methods; Logger only tests its sink field for null.
 */
package com.bribetro.util;

public interface LogSink {
}
