package com.tencent.qqmusicrecognition.bussiness.video.helper;

import android.content.Context;
import android.view.OrientationEventListener;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\u0018\u00002\u00020\u0001:\u0001\u000fB\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fH\u0016J\u0010\u0010\r\u001a\u00020\n2\b\u0010\u000e\u001a\u0004\u0018\u00010\bR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/video/helper/OrientationHelper;", "Landroid/view/OrientationEventListener;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "mLastTime", "", "mOnOrientationChangeListener", "Lcom/tencent/qqmusicrecognition/bussiness/video/helper/OrientationHelper$OnOrientationChangeListener;", "onOrientationChanged", "", "orientation", "", "setOnOrientationChangeListener", "onOrientationChangeListener", "OnOrientationChangeListener", "app_release"})
public final class OrientationHelper extends OrientationEventListener {
    private long lastTime;
    public OnOrientationChangeListener onOrientationChangeListener;

    public OrientationHelper(Context context) {
        super(context);
    }

    @Override // android.view.OrientationEventListener
    public final void onOrientationChanged(int orientation) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastTime < 300) {
            return;
        }
        OnOrientationChangeListener listener = this.onOrientationChangeListener;
        if (listener != null) {
            listener.onOrientationChanged(orientation);
        }
        this.lastTime = currentTime;
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006"}, d2 = {"Lcom/tencent/qqmusicrecognition/bussiness/video/helper/OrientationHelper$OnOrientationChangeListener;", "", "onOrientationChanged", "", "orientation", "", "app_release"})
    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }
}
