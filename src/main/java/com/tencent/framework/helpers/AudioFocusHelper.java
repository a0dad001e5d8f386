package com.tencent.framework.helpers;

import android.content.Context;
import android.media.AudioManager;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\0 \u00162\u00020\u0001:\u0002\u0015\u0016B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u000f\u001a\u00020\u0010J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u000eH\u0016J\u0006\u0010\u0014\u001a\u00020\u0010R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"}, d2 = {"Lcom/tencent/framework/utils/AudioFocusChangeHelper;", "Landroid/media/AudioManager$OnAudioFocusChangeListener;", "content", "Landroid/content/Context;", "(Landroid/content/Context;)V", "audioFocusChangeListener", "Lcom/tencent/framework/utils/AudioFocusChangeHelper$AudioFocusChangeListener;", "getAudioFocusChangeListener", "()Lcom/tencent/framework/utils/AudioFocusChangeHelper$AudioFocusChangeListener;", "setAudioFocusChangeListener", "(Lcom/tencent/framework/utils/AudioFocusChangeHelper$AudioFocusChangeListener;)V", "mAudioManager", "Landroid/media/AudioManager;", "reason", "", "abandonFocus", "", "onAudioFocusChange", "", "focusChange", "requestFocus", "AudioFocusChangeListener", "Companion", "framework_release"})
public final class AudioFocusHelper
implements AudioManager.OnAudioFocusChangeListener {
    public static final Companion Companion = new Companion((byte) 0);
    private AudioManager audioManager;
    private final Context context;
    public AudioFocusChangeListener audioFocusChangeListener;
    private int focusState = -1;

    public AudioFocusHelper(Context context) {
        this.context = context;
    }

    public final boolean requestFocus() {
        Logger.Companion.i("AudioFocusChangeHelper", "[requestFocus]");
        try {
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) this.context.getSystemService("audio");
            }
            AudioManager audioManager = this.audioManager;
            return audioManager != null && 1 == audioManager.requestAudioFocus(this, 3, 1);
        }
        catch (Exception exception) {
            Logger.Companion.e("AudioFocusChangeHelper", exception);
            return false;
        }
    }

    public final void abandonFocus() {
        Logger.Companion.i("AudioFocusChangeHelper", "[abandonFocus]");
        try {
            AudioManager audioManager = this.audioManager;
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
            }
        }
        catch (Exception exception) {
            Logger.Companion.e("AudioFocusChangeHelper", exception);
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            default: {
                return;
            }
            case -2: {
                this.focusState = focusChange;
                return;
            }
            case -3: {
                this.focusState = focusChange;
                return;
            }
            case -1: {
                this.focusState = focusChange;
                AudioFocusChangeListener audioFocusChangeListener = this.audioFocusChangeListener;
                if (audioFocusChangeListener == null) return;
                audioFocusChangeListener.audioFocusLoss();
                return;
            }
            case 1: 
        }
        this.focusState = focusChange;
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"}, d2 = {"Lcom/tencent/framework/utils/AudioFocusChangeHelper$Companion;", "", "()V", "TAG", "", "framework_release"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte ignored) {
            this();
        }
    }

    @Metadata(mv = {1, 4, 1}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&J\b\u0010\u0007\u001a\u00020\u0003H&J\b\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\t"}, d2 = {"Lcom/tencent/framework/utils/AudioFocusChangeHelper$AudioFocusChangeListener;", "", "audioFocusGain", "", "reason", "", "audioFocusLoss", "audioFocusLossTransient", "audioFocusLossTransientCanDuck", "framework_release"})
    public static interface AudioFocusChangeListener {
        public void audioFocusLoss();
    }

}
