package com.tencent.blackkey.backend.frameworks.download;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;

/**
 * Holds the process's downloader.
 */
public class DownloadService implements IManager {
    private DownloadManager3 downloader;

    @Override
    public void onCreate(IModularContext context) {
        downloader = new DownloadManager3(context.getRootContext());
    }

    @Override
    public void onDestroy(IModularContext context) {
    }

    public final DownloadManager3 getDownloader() {
        return downloader;
    }

    /** Downloads the url into the file at path; the download's id (for cancel), negative when it didn't start. */
    public final int download(String url, String path, Downloader.DownloadCallback callback) {
        return downloader.startFileDownload(url, path, callback);
    }

    /** Cancels the download of the id. */
    public final void cancel(int id) {
        downloader.cancel(id);
    }
}
