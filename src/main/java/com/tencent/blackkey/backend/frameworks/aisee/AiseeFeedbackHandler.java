package com.tencent.blackkey.backend.frameworks.aisee;

/**
 * Told by AiseeApiManager when the feedback screens have sent a feedback.
 */
public interface AiseeFeedbackHandler {
    void onFeedbackSent(String feedbackId);
}
