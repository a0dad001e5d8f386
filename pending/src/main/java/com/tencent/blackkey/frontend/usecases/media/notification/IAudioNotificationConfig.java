package com.tencent.blackkey.frontend.usecases.media.notification;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.frontend.usecases.media.notification.views.AndroidNotificationView;

import e.n_2;

@Import
@n_2(ahP = {1, 1, 16}, ahQ = "\0>\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\bg\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH&J(\u0010\n\u001a\u00020\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\r2\u0006\u0010\u000e\u001a\u00020\u000f2\f\u0010\u0010\u001a\b\u0012\u0004\u0012\u00020\u00120\u0011H&\u00a8\u0006\u0013", ahR = {"Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioNotificationConfig;", "", "createAndroidNotificationView", "Lcom/tencent/blackkey/frontend/usecases/media/notification/views/AndroidNotificationView$NotificationImpl;", "style", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotification$NotificationStyle;", "createViewModel", "Lcom/tencent/blackkey/frontend/usecases/media/notification/IAudioPlayNotificationViewModel;", "viewModelStoreOwner", "Landroidx/lifecycle/ViewModelStoreOwner;", "notifyNetworkRestricted", "", "activity", "Landroid/app/Activity;", "error", "", "emitter", "Lio/reactivex/FlowableEmitter;", "", "platform_release"})
public interface IAudioNotificationConfig {
    IAudioPlayNotificationViewModel createViewModel();

    AndroidNotificationView.NotificationImpl createAndroidNotificationView();
}
