package com.tencent.blackkey.frontend.usecases.media.notification;

import com.tencent.blackkey.common.frameworks.boradcast.ActionCreator;

/**
 * The broadcast the play notification's buttons send; its extra names the playback request.
 */
public final class NotificationIntents {
    private static final String action = ActionCreator.INSTANCE.action("ACTION_AUDIO_PLAY_NOTIFICATION");
    public static final String EXTRA_PLAYBACK_ACTION = "EXTRA_PLAYBACK_ACTION";

    private NotificationIntents() {
    }

    public static String getAction() {
        return action;
    }
}
