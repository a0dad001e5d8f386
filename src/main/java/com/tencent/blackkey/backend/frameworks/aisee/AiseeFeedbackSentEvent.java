package com.tencent.blackkey.backend.frameworks.aisee;

/**
 * Posted on the event bus when the feedback screens have sent a feedback; feedbackId names it at
 * the feedback server.
 */
public final class AiseeFeedbackSentEvent {
    public final String feedbackId;

    public AiseeFeedbackSentEvent(String feedbackId) {
        this.feedbackId = feedbackId;
    }
}
