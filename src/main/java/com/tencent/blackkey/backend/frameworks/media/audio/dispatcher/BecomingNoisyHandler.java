package com.tencent.blackkey.backend.frameworks.media.audio.dispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.backend.frameworks.media.IMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import dordara.paradox.data.entity.PlayMediaInfo;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0'\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002*\u0001\u0006\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016J\u0010\u0010\f\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0007\u00a8\u0006\r"}, d2 = {"Lcom/tencent/blackkey/backend/frameworks/media/audio/dispatcher/BecomingNoisyHandler;", "Lcom/tencent/blackkey/common/frameworks/moduler/IManager;", "()V", "TAG", "", "receiver", "com/tencent/blackkey/backend/frameworks/media/audio/dispatcher/BecomingNoisyHandler$receiver$1", "Lcom/tencent/blackkey/backend/frameworks/media/audio/dispatcher/BecomingNoisyHandler$receiver$1;", "onCreate", "", "context", "Lcom/tencent/blackkey/common/frameworks/runtime/IModularContext;", "onDestroy", "media-service_release"}, k = 1, mv = {1, 1, 16})
public final class BecomingNoisyHandler implements IManager {

    public final String TAG = "BecomingNoisyHandler";

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NotNull Context context, @NotNull Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            try {
                IAudioMediaPlayManager mediaPlayManager = ContextUtilKt.modularContext(context).getManager(IAudioMediaPlayManager.class);
                PlayMediaInfo currentPlay = CollectionsKt.firstOrNull(mediaPlayManager.getPlayList());
                Logger.Companion.info(TAG, "receive: " + intent + ". current media: " + currentPlay);

                mediaPlayManager.mediaRequest(new PlaybackControlRequest(2));
            } catch (Exception e) {
                Logger.Companion.error(TAG, e, "failed to handle ACTION_AUDIO_BECOMING_NOISY");
            }
        }
    };

    @Override
    public void onCreate(@NotNull IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        context.getRootContext().registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public void onDestroy(@NotNull IModularContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        context.getRootContext().unregisterReceiver(receiver);
    }
}
