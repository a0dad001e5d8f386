/*
 * Passes one successful recognition on to the good-guide and push-permission trackers, then raises
 * RecognizeManager's success count by one.
 */
package com.tencent.qqmusicrecognition.recognize;

import com.tencent.qqmusicrecognition.bussiness.good_guide.GoodGuideManager;
import com.tencent.qqmusicrecognition.bussiness.push.PushPermission;

public final class RecognizeEvent {
    public static final RecognizeEvent INSTANCE = new RecognizeEvent();

    private RecognizeEvent() {
    }

    public static final void sendRecognizedSuccessEvent() {
        GoodGuideManager.INSTANCE.onRecognizedSuccess();
        PushPermission.INSTANCE.recordSuccess();
        // A plain read followed by a write, so a count of 4 becomes 5.
        int successCount = RecognizeManager.INSTANCE.getSuccessCount() + 1;
        RecognizeManager.INSTANCE.setSuccessCount(successCount);
    }
}
