package com.tencent.blackkey.backend.frameworks.download;

import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;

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
}
