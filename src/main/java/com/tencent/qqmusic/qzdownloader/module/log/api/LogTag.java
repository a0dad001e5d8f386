/*
 * Marker interface that declares no members and only names a type.
 */
package com.tencent.qqmusic.qzdownloader.module.log.api;

public interface LogTag {
}
