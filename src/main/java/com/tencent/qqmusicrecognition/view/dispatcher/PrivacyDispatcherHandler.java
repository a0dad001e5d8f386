/*
 * Gates the dispatch chain on privacy consent. If consent is already recorded, it calls next() at
 * once. Otherwise it shows the consent dialog and waits for a PrivacyAcceptedMessage on the event
 * bus. The activity that showed the dialog is kept in a field, so the event callback, which gets
 * no activity argument, can resume the chain. onCreate must register before the message is posted
 * or the callback is never reached, and onDestroy removes the subscription.
 */
package com.tencent.qqmusicrecognition.view.dispatcher;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qqmusicrecognition.base.InitHelp;
import com.tencent.qqmusicrecognition.events.DefaultEventBus;
import com.tencent.qqmusicrecognition.events.PrivacyAcceptedMessage;
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper;
import com.tencent.qqmusicrecognition.view.home.DispatcherActivity;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户隐私弹窗检查
 */
public final class PrivacyDispatcherHandler extends DispatcherHandler {
    /**
     * Set only when the dialog is shown; on the already-accepted path it stays null, so a message
     * arriving then does nothing.
     */
    private DispatcherActivity activity;

    /**
     * 注册EventBus 接收隐私同意消息
     */
    @Override
    public final void onCreate() {
        DefaultEventBus.register(this);
    }

    @Override
    public final void handle(DispatcherActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");

        boolean accept = InitHelp.INSTANCE.privacyAccepted();
        Log.i("DispatcherHandler", "handle privacy, accept=" + accept);
        if (!accept) {
            // Stored before the dialog appears so the activity is already in place whenever
            // acceptance arrives.
            this.activity = activity;
            DialogHelper.INSTANCE.show((AppCompatActivity) activity);
        } else {
            activity.next();
        }
    }

    /**
     * 隐私同意消息回调,跳转下一步
     * 注意主线程运行状态,这里提交到主线程消息队列中
     *
     * @param message 隐私同意消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPrivacyAccepted(PrivacyAcceptedMessage message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public final void run() {
                        // The field is read when the posted task runs, not when the event was
                        // delivered.
                        DispatcherActivity activity = PrivacyDispatcherHandler.this.activity;
                        if (activity != null) {
                            afterPrivacyAccepted(activity);
                        }
                    }
                }
        );
    }

    /**
     * 隐私同意后的逻辑,跳转下一步
     *
     * @param activity DispatcherActivity
     */
    private void afterPrivacyAccepted(DispatcherActivity activity) {
        activity.next();
    }

    /**
     * 注销EventBus
     */
    @Override
    public final void onDestroy() {
        DefaultEventBus.unregister(this);
    }
}
