/*
 * Declares an empty type, which DownloadReport holds as errorDetail.
 */
package com.tencent.qqmusic.qzdownloader.module.report;

public final class ErrorDetail {
}
