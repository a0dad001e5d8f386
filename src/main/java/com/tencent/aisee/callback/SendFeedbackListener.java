package com.tencent.aisee.callback;

import com.tencent.aisee.network.model.CallbackData;

/**
 * Told once a feedback has been accepted; the data carries the feedback id.
 */
public interface SendFeedbackListener {
    void callback(CallbackData data);
}
