/*
 * Receives Meizu push SDK callbacks and acts on two of them. A registration status passes its push
 * id to PushSender.sendToken with code 16. A notification click passes the message's self-defined
 * content to PushSender.sendPush with code 16. A null status or message is logged as a warning and
 * ignored. The unregister, switch-status, tag and alias callbacks are left empty.
 */
package com.tencent.component.thirdpartypush.meizu;

import android.content.Context;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;

public class MeizuPushReceiver extends MzPushMessageReceiver {
    @Override
    public void onRegister(Context context, String pushId) {

    }

    @Override
    public void onUnRegister(Context context, boolean success) {

    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (registerStatus == null) {
            LogUtil.w("MzPushMessageReceiver", "onRegisterStatus, but status is null", null);
            return;
        }
        // The push id is forwarded as given; no emptiness check is made here.
        PushSender.sendToken(registerStatus.getPushId(), 16);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // The superclass handler runs before the null check, so it also receives a null message.
        super.onNotificationClicked(context, mzPushMessage);
        if (mzPushMessage == null) {
            LogUtil.w("MzPushMessageReceiver", "onNotificationClicked, but message is null", null);
            return;
        }

        LogUtil.i("MzPushMessageReceiver", "onNotificationClicked >>> type=" + mzPushMessage.getPushType()
                + ", id=" + mzPushMessage.getNotifyId()
                + ", content=" + mzPushMessage.getContent()
                + ", title=" + mzPushMessage.getTitle(), null);

        // Only the self-defined content is sent; the type, id, content and title are used only for
        // the log line above.
        PushSender.sendPush(mzPushMessage.getSelfDefineContentString(), 16, true);
    }
}
