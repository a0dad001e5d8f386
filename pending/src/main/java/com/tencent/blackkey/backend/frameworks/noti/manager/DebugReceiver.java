/*
 * Lets a broadcast set a notification node's status by hand. The receiver looks up the node named
 * in the intent and marks it shown or hidden through the node pool of the NotiManager it holds.
 * That manager must be assigned before any broadcast arrives.
 */
package com.tencent.blackkey.backend.frameworks.noti.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.blackkey.backend.frameworks.noti.NodeId;
import com.tencent.blackkey.backend.frameworks.noti.impl.NotiStatus;
import com.tencent.blackkey.common.log.Logger;

// Debug hook: shows or hides the node named by the "id" extra.
public final class DebugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String idName = intent.getStringExtra("id");
        // Broadcasts without an id are dropped silently, while unknown ids are logged.
        if (idName == null) {
            return;
        }

        // A missing show extra defaults to true, so an intent carrying only an id shows the node.
        boolean show = intent.getBooleanExtra("show", true);

        NodeId id = notiManager.config.getNodePool().findNode(idName);
        if (id == null) {
            Logger.Companion.e(NotiManager.TAG, "没有找到" + idName);
            return;
        }

        NotiStatus status = show ? NotiStatus.Shown.INSTANCE : NotiStatus.Hidden.INSTANCE;
        // Stamps the change with the current wall-clock time in milliseconds.
        notiManager.config.getNodePool().getNode(id).update(status, System.currentTimeMillis(), false);
        Logger.Companion.i(NotiManager.TAG, idName + "设置为" + status);
    }

    /**
     * Read on each broadcast to reach the config's node pool.
     */
    NotiManager notiManager = null;
}
