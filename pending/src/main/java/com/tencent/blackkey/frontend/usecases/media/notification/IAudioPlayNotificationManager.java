package com.tencent.blackkey.frontend.usecases.media.notification;

import com.tencent.blackkey.common.frameworks.moduler.IManager;

import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bg\u0018\u00002\u00020\u00012\u00020\u0002\u00a8\u0006\u0003", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotificationManager;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification;", "media-service_release"})
public interface IAudioPlayNotificationManager extends IManager, AudioPlayNotification2 {
}
