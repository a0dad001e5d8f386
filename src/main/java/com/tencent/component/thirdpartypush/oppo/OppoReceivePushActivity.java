/*
 * Handles an OPPO notification tap that opens this activity: a matching intent action sends the
 * wns_payload extra to PushSender.sendPush with code 4, and the activity always finishes.
 */
package com.tencent.component.thirdpartypush.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;

public class OppoReceivePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // For package a.b the action must be a.b.action.PUSH.OPPO; any other action sends nothing.
        if (String.format("%s.action.PUSH.OPPO", getPackageName()).equals(intent.getAction())) {
            String payload = intent.getStringExtra("wns_payload");
            LogUtil.i("OppoReceivePushActivity", "onReceivedPush: oppo notification push, payload=" + payload, null);

            PushSender.sendPush(payload, 4, true);
        }

        finish();
    }
}
