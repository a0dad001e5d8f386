package com.tencent.qqmusicrecognition.bussiness.settings;

import android.os.Environment;
import android.os.FileObserver;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

import java.io.File;

@Metadata(mv = {1, 4, 1}, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\0 \n2\u00020\u0001:\u0001\nB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\u001a\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00052\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003H\u0016\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/TikTokObserver;", "Lcom/tencent/qqmusicrecognition/bussiness/settings/VideoAppObserver;", "path", "", "mask", "", "(Ljava/lang/String;I)V", "onEvent", "", "event", "Companion", "app_release"})
public final class TikTokObserver extends VideoAppObserver {
    public static final Companion Companion = new Companion();
    private static final String TAG = "TikTokObserver";
    private static final String cachePath;
    private static final String monitorPath;

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0011\u0010\u0007\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/settings/TikTokObserver$Companion;", "", "()V", "CACHE_PATH", "", "getCACHE_PATH", "()Ljava/lang/String;", "MONITOR_PATH", "getMONITOR_PATH", "TAG", "app_release"})
    public static final class Companion {
        private Companion() {
        }
    }

    static {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        monitorPath = externalStorageDirectory.getPath()
                + "/Android/data/com.ss.android.ugc.aweme/bytedance/device_parameters.dat";
        File externalStorageDirectory2 = Environment.getExternalStorageDirectory();
        cachePath = externalStorageDirectory2.getPath() + "/Android/data/com.ss.android.ugc.aweme/cache/prefs/";
    }

    public TikTokObserver(String path, int mask) {
        // Watches every event type; the mask argument is not used.
        super(path, FileObserver.ALL_EVENTS);
    }

    public static final String getMONITOR_PATH() {
        return monitorPath;
    }

    @Override
    public final void onEvent(int event, String path) {
        Logger.Companion.i(TAG, "[onEvent] event " + event + ", path " + path);
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
