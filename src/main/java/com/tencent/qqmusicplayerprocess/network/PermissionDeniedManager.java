/*
 * Counts permission-denied events in one process-wide instance. When ten arrive within sixty
 * seconds of the first, it marks itself notified and traverses the registered permission-denied
 * listeners.
 */
package com.tencent.qqmusicplayerprocess.network;

import com.media.cyclone.Cyclone;
import com.media.cyclone.CycloneLog;
import com.tencent.qqmusic.module.common.functions.Action1;

/**
 * 统计Permission Denied异常, 一分钟内达到10次时通知监听者
 */
public final class PermissionDeniedManager {
    private int count;
    private long mStartTime;
    //通知是否被处理过
    private boolean notified = false;

    public static final class InstanceHolder {
        /**
         * Created once, by JVM class initialization, when getInstance first loads InstanceHolder.
         */
        private static final PermissionDeniedManager INSTANCE = new PermissionDeniedManager();

        public static PermissionDeniedManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public final void catchPermissionDenied() {
        // Counting runs only while the feature flag is on and notified is false. notified starts
        // false and is set true after a notification.
        if (Cyclone.env.permissionDeniedEnabled && !notified) {
            count++;
            // The window starts at the first counted event after each reset.
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            CycloneLog.DEFAULT.info("NPDManager", "[catchPermissionDeniedException]count=%d,time=%d", Integer.valueOf(count), Long.valueOf(mStartTime));
            if (count >= 10) {
                // Example: if the tenth event comes 45000 ms after the first, listeners are
                // notified; at 70000 ms nothing is notified. In both cases the count and the
                // window restart.
                if (System.currentTimeMillis() - mStartTime <= 60000) {
                    notified = true;
                    Cyclone.lifecycle.permissionDeniedListeners.traverseNotify(new Action1<Object>() {
                        @Override
                        public final void call(Object listener) {

                        }
                    });
                }
                mStartTime = 0;
                count = 0;
            }
        }
    }
}
