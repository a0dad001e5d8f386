/*
 * Turns media-button message codes into playback control requests for the audio play manager.
 * Codes posted to mHandler reach MediaPlayCallback.handleMessage on the handler's thread. That
 * method maps each known code to a PlaybackControlRequest and sends it through
 * IAudioMediaPlayManager.mediaRequest, logging any failure. For the click-count codes, it also
 * resets the shared mContinuousClickCount to zero.
 */
package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.RomUtils;
import com.tencent.blackkey.common.log.Logger;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaButtonEventHandler {
    public static final MediaButtonEventHandler.Companion Companion = new MediaButtonEventHandler.Companion((byte) 0);
    static String TAG = "MediaButtonReceiver";
    /**
     * Message "what" codes read by MediaPlayCallback; any other value makes handleMessage send
     * nothing.
     */
    static final int MSG_MEDIA_BUTTON_ONCE_CLICKED = 0;
    static int MSG_MEDIA_BUTTON_DOUBLE_CLICKED = 1;
    static int MSG_MEDIA_BUTTON_NEXT_CLICKED = 2;
    static int MSG_MEDIA_BUTTON_PREV_CLICKED = 3;
    static int MSG_MEDIA_BUTTON_PAUSE_CLICKED = 4;
    static int MSG_MEDIA_BUTTON_PLAY_CLICKED = 5;
    static int MSG_MEDIA_BUTTON_STOP_CLICKED = 6;
    static int MSG_MEDIA_BUTTON_TRIPLE_CLICKED = 7;

    private final IModularContext mContext;

    /**
     * Atomic, so it can be read and reset from a thread other than the one that changes it;
     * handleMessage logs it and sets it to 0 for once, double and triple clicks.
     */
    final AtomicInteger mContinuousClickCount = new AtomicInteger(0);
    long mLastClickTime;
    final long oneClickThresholdMs = 500;
    final Handler mHandler;
    final boolean isMiUi;

    public MediaButtonEventHandler(IModularContext mContext) {
        this.mContext = mContext;
        // Objects.equals keeps a null currentOs value from throwing; isMiUi is true only for
        // RomUtils.OS.Miui.INSTANCE.
        this.isMiUi = Objects.equals((RomUtils.OS) RomUtils.currentOs.getValue(), RomUtils.OS.Miui.INSTANCE);
        // Handler(Callback) binds to the Looper of the constructing thread, so the constructor
        // needs a thread with a Looper, and handleMessage runs on that thread.
        this.mHandler = new Handler(new MediaButtonEventHandler.MediaPlayCallback());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public final class MediaPlayCallback implements Handler.Callback {
        public MediaPlayCallback() {
        }

        @Override // android.os.Handler.Callback
        public final boolean handleMessage(Message msg) {
            PlaybackControlRequest playbackControlRequest;
            // The manager is looked up on every message, before the code is checked, even when no
            // request will be sent.
            IAudioMediaPlayManager playManager = MediaButtonEventHandler.this.mContext.getManager(IAudioMediaPlayManager.class);
            int what = msg.what;
            if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_ONCE_CLICKED) {
                Logger.Companion.i(MediaButtonEventHandler.TAG, "ONCE_CLICKED continuousClick:" + MediaButtonEventHandler.this.mContinuousClickCount.intValue());
                // The count is cleared as the gesture is handled, so the next press sequence
                // counts from 0.
                MediaButtonEventHandler.this.mContinuousClickCount.set(0);
                playbackControlRequest = new PlaybackControlRequest(3);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_DOUBLE_CLICKED) {
                Logger.Companion.i(MediaButtonEventHandler.TAG, "DOUBLE_CLICKED continuousClick:" + MediaButtonEventHandler.this.mContinuousClickCount.intValue());
                MediaButtonEventHandler.this.mContinuousClickCount.set(0);
                // A double click sends code 6, the same code as NEXT_CLICKED; a triple click sends
                // 7, the same as PREV_CLICKED.
                playbackControlRequest = new PlaybackControlRequest(6);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_TRIPLE_CLICKED) {
                Logger.Companion.i(MediaButtonEventHandler.TAG, "TRIPLE_CLICKED continuousClick:" + MediaButtonEventHandler.this.mContinuousClickCount.intValue());
                MediaButtonEventHandler.this.mContinuousClickCount.set(0);
                playbackControlRequest = new PlaybackControlRequest(7);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_NEXT_CLICKED) {
                playbackControlRequest = new PlaybackControlRequest(6);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_PREV_CLICKED) {
                playbackControlRequest = new PlaybackControlRequest(7);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_PAUSE_CLICKED) {
                playbackControlRequest = new PlaybackControlRequest(4);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_PLAY_CLICKED) {
                playbackControlRequest = new PlaybackControlRequest(2);
            } else if (what == MediaButtonEventHandler.MSG_MEDIA_BUTTON_STOP_CLICKED) {
                playbackControlRequest = new PlaybackControlRequest(5);
            } else {
                // An unknown code leaves the request null, so the mediaRequest call below is
                // skipped.
                playbackControlRequest = null;
            }
            if (playbackControlRequest != null) {
                try {
                    // Exceptions are caught and logged so a failed request does not escape
                    // handleMessage, where it would propagate out of the Looper's dispatch.
                    playManager.mediaRequest(playbackControlRequest);
                } catch (Exception e) {
                    Logger.Companion.e(MediaButtonEventHandler.TAG, "[handleMessage] failed to perform mediaRequest: " + playbackControlRequest);
                }
            }
            // Returning true marks every message as handled, even one with an unknown code, so
            // Handler's own handleMessage is not called.
            return true;
        }
    }

    public interface IIgnoreMediaButton {
        boolean ignoreMediaButton(Context context, Intent intent);
    }
}
