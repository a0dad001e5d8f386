package com.tencent.qqmusicrecognition.events;

/**
 * Posted on the default bus once the user has accepted the privacy policy.
 */
public final class PrivacyAcceptedMessage {
}
