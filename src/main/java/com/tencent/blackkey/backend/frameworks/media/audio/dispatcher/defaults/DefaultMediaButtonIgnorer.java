package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.defaults;

import android.content.Context;
import android.content.Intent;

import com.tencent.blackkey.backend.frameworks.media.audio.dispatcher.MediaButtonEventHandler;

/**
 * The media session's own rule: an intent that is no media button event, or carries no key event,
 * is not a button press and is ignored.
 */
public final class DefaultMediaButtonIgnorer implements MediaButtonEventHandler.IIgnoreMediaButton {
    @Override
    public final boolean ignoreMediaButton(Context context, Intent intent) {
        return intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                || intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT) == null;
    }
}
