package com.tencent.blackkey.backend.frameworks.update;

/**
 * What shows the update's download (the update config's view, UpdateNotificationView by default):
 * started, its progress in percent, done, failed with a message, cancelled.
 */
public interface UpdateView {
    void onDownloadStarted();

    void onDownloadProgress(int percentage);

    void onDownloadSucceed();

    void onDownloadFailed(String msg);

    void onDownloadCancelled();
}
