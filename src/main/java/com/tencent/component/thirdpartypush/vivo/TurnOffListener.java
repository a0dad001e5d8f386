/*
 * Logs the vivo push SDK's result after push is turned off, as readable text plus the numeric
 * code, and does nothing else.
 */
package com.tencent.component.thirdpartypush.vivo;

import com.tencent.component.thirdpartypush.device.LogUtil;
import com.vivo.push.IPushActionListener;

public final class TurnOffListener implements IPushActionListener {
    public TurnOffListener() { }

    @Override
    public final void onStateChanged(final int state) {
        LogUtil.i("VivoPushVendor", "turnOffPush >>> onStateChanged: "
                + VivoResultMessages.getStatusMessage(state), null);
    }
}
