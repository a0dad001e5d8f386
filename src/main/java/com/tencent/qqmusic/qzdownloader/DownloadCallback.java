package com.tencent.qqmusic.qzdownloader;

import android.os.Bundle;

/**
 * Told of a download's start, progress and end; the bundle carries the task's "index".
 */
public interface DownloadCallback {
    /**
     * @return false to stop the download
     */
    boolean onProgress(Bundle bundle, long downloaded, long total);

    void onStarted(int index, int state, Bundle bundle);

    void onFinished(int index, int state, int code, Bundle bundle);
}
