/*
 * Adapts downloader callbacks into ClientLogger calls, using one caller-supplied Bundle as the
 * carrier for every event: start, progress, failure and success each write their details into that
 * same Bundle and pass it on. Because the Bundle is reused, keys written by an earlier event, such
 * as writesize from progress, stay visible to later events unless overwritten. On failure, the
 * downloader's fail reason and HTTP status are folded into a pair of callback codes. On success,
 * the HTTP status is passed through and QzDownloaderConfig is refreshed afterwards.
 */
package com.tencent.qqmusic.qzdownloader;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.qzdownloader.downloader.DownloadReport;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.module.log.DownloadLog;
import com.tencent.qqmusic.qzdownloader.utils.NetworkUtil;

/**
 * 下载回调，把下载状态写入 Bundle 并转给 ClientLogger
 */
public final class BundleDownloadCallback extends Downloader.DownloadCallback {
    /**
     * Used only for its application context, when network availability is checked on the reason-6
     * failure path.
     */
    final DownloadManager3 manager;
    final ClientLogger listener;
    /**
     * Mutated in place by every callback and handed to the listener each time; the failure,
     * success and progress paths write to it without a null check, so it must be non-null.
     */
    final Bundle bundle;

    /**
     * @param manager qz下载管理类
     * @param listener 客户端回调
     * @param bundle 回调携带的上下文数据
     */
    public BundleDownloadCallback(DownloadManager3 manager, ClientLogger listener, Bundle bundle) {
        this.manager = manager;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public final void onStart(String url) {
        if (this.listener != null) {
            // Start carries no status, so fixed values are reported and the bundle is sent as it
            // stands.
            this.listener.onResult(-5, -1, -1, this.bundle);
        }
    }

    @Override
    public final void onDownloadFailed(String url, DownloadResult result) {
        int errorCode = 0;
        int failReason = 0;
        int httpStatus = 0;
        // A null result leaves reason and status at 0, which matches no branch below and reports
        // -2 with error code 0.
        if (result != null) {
            failReason = result.getStatus().getFailReason();
            httpStatus = result.getStatus().httpStatus;
            this.bundle.putLong("size", result.getContent().size);
            this.bundle.putLong("writesize", result.getContent().writesize);
            this.bundle.putString("errorHttpDnsIp", result.mErrorHttpDnsIp);
            this.bundle.putInt("retryCountMax", result.retryMaxCount);
            this.bundle.putInt("retryCountTotal", result.retryTotalCount);
            this.bundle.putString("finalUrl", result.finalUrl);
            this.bundle.putString("headerOnError", result.getContent().headerOnError);
            this.bundle.putString("contentOnError", result.getContent().contentOnError);
            this.bundle.putString("contentType", result.getContent().type);
        }
        this.bundle.putString("downloadUrl", url);
        DownloadLog.info("QZDownloader", "error:" + failReason + " http:" + httpStatus, null);
        // 将下载器的失败原因转换为回调使用的错误码
        if (failReason == 5) {
            failReason = -13;
        } else if (failReason == 2) {
            failReason = -6;
            errorCode = 6;
        } else if (failReason == 16) {
            failReason = -16;
        } else if (failReason == 3) {
            failReason = -14;
        } else if (httpStatus >= 500) {
            failReason = -3;
        } else if (httpStatus > 400) {
            failReason = -4;
        } else if (failReason == 7) {
            failReason = -1;
            errorCode = 2;
        } else if (failReason == 4) {
            failReason = -8;
            errorCode = 9;
        } else if (failReason == 15) {
            failReason = -10;
            errorCode = 17;
        } else if (failReason == 6) {
            errorCode = 100;
            // Only the combination of no available network and HTTPS enabled yields -15; every
            // other reason-6 case yields -12, both with error code 100.
            if (!NetworkUtil.isNetworkAvailable(this.manager.mAppContext) && QzDownloaderConfig.getInstance().isHttpsEnabled()) {
                failReason = -15;
            } else {
                failReason = -12;
            }
        } else if (failReason == 11) {
            errorCode = 4;
        } else if (failReason == 8) {
            errorCode = 1;
        } else if (failReason == 10) {
            errorCode = 3;
        } else if (failReason == 9) {
            errorCode = 12;
        } else if (failReason == 12) {
            errorCode = 10;
        } else if (failReason == 13) {
            errorCode = 11;
        } else if (failReason == 14) {
            errorCode = 18;
        } else if (failReason == 17) {
            errorCode = 21;
        } else if (failReason == 18) {
            errorCode = 22;
        } else if (failReason == 19) {
            errorCode = 23;
        } else {
            // Any unlisted reason, including 0, becomes -2 with error code 0.
            failReason = -2;
        }
        if (this.listener != null) {
            this.listener.onResult(failReason, httpStatus, errorCode, this.bundle);
        }
    }

    @Override
    public final void onDownloadSucceed(String url, DownloadResult result) {
        // Unlike the failure path, result is used here without a null check; only the report is
        // optional.
        DownloadReport report = result.getReport();
        if (report != null) {
            this.bundle.putLong("utime", report.useTime);
            this.bundle.putLong("recvtime", report.recvTime);
            this.bundle.putLong("connecttime", report.connectTime);
        }
        this.bundle.putLong("size", result.getContent().size);
        this.bundle.putLong("writesize", result.getContent().writesize);
        // These keys are written only when non-empty, so an empty value leaves any earlier value
        // in the bundle untouched.
        if (!TextUtils.isEmpty(result.getContent().serverCheck)) {
            this.bundle.putString("check", result.getContent().serverCheck);
        }
        this.bundle.putString("md5", result.getContent().serverMD5);
        if (!TextUtils.isEmpty(result.getExtraMessage())) {
            this.bundle.putString("extraMessage", result.getExtraMessage());
        }
        this.bundle.putInt("retryCountMax", result.retryMaxCount);
        this.bundle.putInt("retryCountTotal", result.retryTotalCount);
        this.bundle.putString("finalUrl", result.finalUrl);
        this.bundle.putString("contentType", result.getContent().type);
        if (this.listener != null) {
            // The error code is fixed at 0 because the success path computes none.
            this.listener.onSuccess(result.getStatus().httpStatus, 0, this.bundle);
        }
        QzDownloaderConfig.refresh();
    }

    @Override
    public final void onDownloadProgress(String url, long total, long soFar, long portSoFar) {
        // The bundle records portSoFar as writesize, while the listener receives soFar and total
        // as separate arguments, in that order.
        this.bundle.putLong("writesize", portSoFar);
        if (this.listener != null) {
            this.listener.onProgress(this.bundle, soFar, total);
        }
    }
}
