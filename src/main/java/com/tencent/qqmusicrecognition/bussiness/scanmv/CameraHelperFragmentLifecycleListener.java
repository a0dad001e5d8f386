package com.tencent.qqmusicrecognition.bussiness.scanmv;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.bussiness.scanmv.camera.CameraHelper;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u0013\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\b\u0010\u0004\u001a\u00020\u0003H\u0016\u00a8\u0006\u0005", d2 = {"com/tencent/qqmusicrecognition/bussiness/scanmv/CameraHelperFragment$onCameraLifecycleListener$1", "Lcom/tencent/qqmusicrecognition/bussiness/scanmv/camerahelper/CameraHelper$CameraLifecycleListener;", "onCameraClosed", "", "onCameraOpened", "app_release"})
public final class CameraHelperFragmentLifecycleListener implements CameraHelper.CameraLifecycleListener {
    CameraHelperFragmentLifecycleListener() {
    }

    @Override
    public final void onCameraOpened() {
        Logger.Companion.d("CameraHelperFragment", "onCameraOpened");
    }

    @Override
    public final void onCameraClosed() {
        Logger.Companion.d("CameraHelperFragment", "onCameraClosed");
    }
}
