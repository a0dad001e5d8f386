package com.tencent.qqmusicrecognition.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.tencent.base.utils.log.LogUtil;
import com.tencent.core.event.Event;
import com.tencent.core.event.EventBus;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

 /**
  * 监听抖音应用是否在前台
  */
@Metadata(bv = {1, 0, 3}, d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \t2\u00020\u0001:\u0001\tB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\b\u0010\u0007\u001a\u00020\u0004H\u0016J\b\u0010\b\u001a\u00020\u0004H\u0014\u00a8\u0006\n"}, d2 = {"Lcom/tencent/qqmusicrecognition/accessibility/QmAccessibilityService;", "Landroid/accessibilityservice/AccessibilityService;", "()V", "onAccessibilityEvent", "", "event", "Landroid/view/accessibility/AccessibilityEvent;", "onInterrupt", "onServiceConnected", "Companion", "app_release"}, k = 1, mv = {1, 1, 15})
public final class QmAccessibilityService extends AccessibilityService {
    @NotNull
    public static final String TAG = "QmAccessibilityService";
    @NotNull
    public static final String kuaishouPackage = "com.xxxxxxxxxxx.kuaishou";
    //腾讯视频
    @NotNull
    public static final String tencentVideoPackage = "com.tencent.qqlive";
    //爱奇艺
    @NotNull
    public static final String iqiyiPackage = "com.qiyi.video";
    //抖音
    @NotNull
    public static final String douyinPackage = "com.ss.android.ugc.aweme";
    public static final Companion Companion = new Companion(null);

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
    }

    @Override
    public void onAccessibilityEvent(@NotNull AccessibilityEvent event) {
        String pkgName = String.valueOf(event.getPackageName());
        int eventType = event.getEventType();
        LogUtil.logger.debug(TAG, "eventType: " + eventType + " pkgName: " + pkgName);
        // 监听窗口状态发生变化事件
        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && pkgName.equals(douyinPackage)) {
            LogUtil.logger.info(TAG, "send event to show float window");
            EventBus.post(new Event(4100));
        }
    }

    @Override
    public void onInterrupt() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
