/*
 * Handles the vivo push SDK's callback after push is turned on by logging the result code, then
 * reading the client's registration ID and forwarding it as a token.
 */
package com.tencent.component.thirdpartypush.vivo;

import android.text.TextUtils;

import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public final class TurnOnListener implements IPushActionListener {
    final PushClient client;

    public TurnOnListener(final PushClient client) {
        this.client = client;
    }

    @Override
    public final void onStateChanged(final int state) {
        LogUtil.i("VivoPushVendor", "turnOnPush >>> onStateChanged: "
                + VivoResultMessages.getStatusMessage(state), null);
        final String token = client.getRegId();
        // The token is sent whatever the state code was; only a null or empty ID stops it.
        if (!TextUtils.isEmpty(token)) {
            PushSender.sendToken(token, 8);
        }
    }
}
