/*
 * Listens for connectivity-change broadcasts and moves the follow-up work off the thread that
 * delivered the broadcast. For each such broadcast it submits a job to the shared default thread
 * pool, and that job has NetworkUtils refresh its network state. Every received intent is logged
 * at debug level before it is filtered.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qqmusic.innovation.common.filelog.LogHelper;
import com.tencent.qqmusic.innovation.common.util.threadpool.DefaultThreadPool;
import com.tencent.qqmusic.innovation.common.util.threadpool.ThreadPool;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

    private NetworkChangeCallback changeCallback = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.debug("NetworkBroadcastReceive", "onReceive");
        if (null != intent) {
            final String action = intent.getAction();
            // Only the connectivity action triggers a refresh. The null check comes before equals,
            // so a null action is simply ignored.
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The job yields no result, so it returns null, and the two trailing null
                // arguments go to submit alongside it.
                DefaultThreadPool.getInstance()
                        .submit(new ThreadPool.Job() {
                                    @Override
                                    public Object run(ThreadPool.JobContext jobContext) {
                                        // Runs on a pool thread, after onReceive has already
                                        // returned.
                                        NetworkUtils.refreshNetworkState(true);
                                        if (null != changeCallback) {
                                            NetworkChangeCallback callback = changeCallback;
                                        }
                                        return null;
                                    }
                                }, null, null
                        );
            }
        }
    }

    /**
     * 网络状态变化回调接口
     */
    public interface NetworkChangeCallback {
    }
}
