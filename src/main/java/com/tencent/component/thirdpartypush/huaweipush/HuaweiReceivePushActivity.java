/*
 * Handles a Huawei notification tap that opens this activity. The query of the launching intent's
 * data URI is copied into the intent's extras, and the wns_payload extra is sent to
 * PushSender.sendPush with code 2. Every step sits inside a catch of Throwable, so failures are
 * only logged and finish is still reached.
 */
package com.tencent.component.thirdpartypush.huaweipush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.thirdpartypush.PushSender;
import com.tencent.component.thirdpartypush.device.LogUtil;

public class HuaweiReceivePushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Intent payloadIntent = parseQueryToIntent(intent);
            // A null result means the URI had no query or could not be read, so no push is sent.
            if (payloadIntent == null) {
                LogUtil.e("HuaweiReceivePushActivity", "maybeHandlePush: payloadIntent cannot be null", null);
            } else {
                String payload = payloadIntent.getStringExtra("wns_payload");
                LogUtil.i("HuaweiReceivePushActivity", "maybeHandlePush: huawei notification push, payload=" + payload, null);
                PushSender.sendPush(payload, 2, true);
            }
        } catch (Throwable e) {
            LogUtil.e("HuaweiReceivePushActivity", "maybeHandlePush: ", e);
        }

        finish();
    }

    // Copies the key=value pairs of the data URI's query into the intent's extras.
    private static Intent parseQueryToIntent(Intent intent) {
        try {
            String query = intent.getData().getQuery();
            if (query != null) {
                String[] tQuery = query.split("&");
                for (String grbQu : tQuery) {
                    // The split limit of 2 keeps any later '=' in the value: 'a=b=c' gives key 'a'
                    // and value 'b=c', while a part with no '=' is skipped.
                    String[] kv = grbQu.split("=", 2);
                    if (kv.length == 2) {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
            } else {
                // 这里不要return intent
                return null;
            }
        } catch (Exception e) {
            LogUtil.e("HuaweiReceivePushActivity", "解析URL 出错，url 有问题，请仔细查看url", null);
            // 这里不要return intent
            return null;
        }
        return intent;
    }
}
