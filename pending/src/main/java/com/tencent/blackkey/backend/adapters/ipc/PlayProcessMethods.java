/*
 * Exposes the play process's audio playback and notification operations as one object, forwarding
 * calls to the two instances given to the constructor. The constructor also listens to play state
 * events and, on state 4, 0 or 1, tells the IPC framework that the "MEDIA_DURATION" cache entry
 * changed. The network restriction, CDN and inter-process event methods do not use the delegates.
 * Each of those calls looks up a manager through the modular context built from the stored
 * Context, so that context must be able to supply those managers.
 */
package com.tencent.blackkey.backend.adapters.ipc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import c.a.d.g_2;

import com.tencent.blackkey.backend.frameworks.media.ChangeIndexRequest;
import com.tencent.blackkey.backend.frameworks.media.ChangePlayMediaOnFlyRequest;
import com.tencent.blackkey.backend.frameworks.media.DeletePlayMediaRequest;
import com.tencent.blackkey.backend.frameworks.media.MediaPlayResponse;
import com.tencent.blackkey.backend.frameworks.media.PlayProgressControlRequest;
import com.tencent.blackkey.backend.frameworks.media.PlaybackControlRequest;
import com.tencent.blackkey.backend.frameworks.media.StartPlayRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.ChangeRadioActionRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.IAudioMediaPlayManager;
import com.tencent.blackkey.backend.frameworks.media.audio.RadioPlayRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.UpdateLocalInfoRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.UpdateMediaAttributeRequest;
import com.tencent.blackkey.backend.frameworks.media.audio.radio.IRadioEventDispatcher;
import com.tencent.blackkey.backend.frameworks.media.event.IEventDispatcher;
import com.tencent.blackkey.backend.frameworks.media.event.MediaPlayStateEvent;
import com.tencent.blackkey.backend.frameworks.streaming.url.ICdnManager;
import com.tencent.blackkey.backend.usecases.event.EventInterProcessSync;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.ContextUtilKt;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.frontend.usecases.media.notification.IAudioPlayNotification;
import com.tencent.blackkey.network.restrict.AccessType;
import com.tencent.blackkey.network.restrict.INetworkRestrict;
import com.tencent.qqmusic.module.ipcframework.toolbox.IPC;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

/**
 * Keeps no playback state of its own beyond three final references. All reads and writes of play
 * state go to the delegates, so two instances wrapping the same manager see the same state.
 */
public final class PlayProcessMethods implements IPlayProcessMethods, IAudioMediaPlayManager, IAudioPlayNotification {
    private final IAudioMediaPlayManager audioMediaPlayManager;
    private final IAudioPlayNotification audioPlayNotification;
    /**
     * Used only to reach the modular context for the restriction, CDN and event-sync managers;
     * playback calls never touch it.
     */
    private final Context context;

    public PlayProcessMethods(Context context, IAudioMediaPlayManager audioMediaPlayManager, IAudioPlayNotification audioPlayNotification) {
        this.context = context;
        this.audioMediaPlayManager = audioMediaPlayManager;
        this.audioPlayNotification = audioPlayNotification;
        // The listener is registered in the constructor and the subscription result is not kept,
        // so each new instance adds one more listener to the dispatcher's play state stream.
        this.audioMediaPlayManager.getEventDispatcher().playStateEvents().a((g_2) event -> {
            // The callback receives an untyped value and casts it here, so a value on this stream
            // that is not a MediaPlayStateEvent would throw ClassCastException inside the
            // listener.
            MediaPlayStateEvent stateEvent = (MediaPlayStateEvent) event;
            // Tell other processes that the cached media duration may have changed
            if (stateEvent.state == 4 || stateEvent.state == 0 || stateEvent.state == 1) {
                // Only the cache key is passed, not the new duration, so whoever reacts has to
                // fetch the value separately. For example, a state of 4 sends this notice, while a
                // state of 2 or 3 sends nothing.
                IPC.get().notifyCacheChange("MEDIA_DURATION");
            }
        }, (g_2) error -> {
            // Errors on the play state stream are ignored
        });
    }

    /**
     * This getter and the members down to clearAll pass arguments and results through unchanged.
     * Their value ranges, null handling and threading are therefore exactly those of the wrapped
     * manager.
     */
    @Override
    public final int getAudioSessionId() {
        return this.audioMediaPlayManager.getAudioSessionId();
    }

    @Override
    public final long getCurrentProgress() {
        return this.audioMediaPlayManager.getCurrentProgress();
    }

    @Override
    public final int getDefaultQuality() {
        return this.audioMediaPlayManager.getDefaultQuality();
    }

    @Override
    public final void setDefaultQuality(int quality) {
        this.audioMediaPlayManager.setDefaultQuality(quality);
    }

    @Override
    public final IEventDispatcher getEventDispatcher() {
        return this.audioMediaPlayManager.getEventDispatcher();
    }

    @Override
    public final long getLastSessionId() {
        return this.audioMediaPlayManager.getLastSessionId();
    }

    @Override
    public final long getMediaDuration() {
        return this.audioMediaPlayManager.getMediaDuration();
    }

    /**
     * The notification style getter and setter are the only members that use the notification
     * delegate; everything else playback-related goes to the play manager.
     */
    @Override
    public final IAudioPlayNotification.NotificationStyle getNotificationStyle() {
        return this.audioPlayNotification.getNotificationStyle();
    }

    @Override
    public final void setNotificationStyle(IAudioPlayNotification.NotificationStyle notificationStyle) {
        this.audioPlayNotification.setNotificationStyle(notificationStyle);
    }

    @Override
    public final List<PlayMediaInfo> getPlayList() {
        return this.audioMediaPlayManager.getPlayList();
    }

    @Override
    public final IRadioEventDispatcher getRadioEventDispatcher() {
        return this.audioMediaPlayManager.getRadioEventDispatcher();
    }

    @Override
    public final int getRepeatMode() {
        return this.audioMediaPlayManager.getRepeatMode();
    }

    @Override
    public final void setRepeatMode(int repeatMode) {
        this.audioMediaPlayManager.setRepeatMode(repeatMode);
    }

    @Override
    public final List<PlayMediaInfo> getSiblingMedia(int direction, int max) {
        return this.audioMediaPlayManager.getSiblingMedia(direction, max);
    }

    @Override
    public final int getShiftMode() {
        return this.audioMediaPlayManager.getShiftMode();
    }

    @Override
    public final void setShiftMode(int shiftMode) {
        this.audioMediaPlayManager.setShiftMode(shiftMode);
    }

    @Override
    public final float getSourceLastLoadedPercent() {
        return this.audioMediaPlayManager.getSourceLastLoadedPercent();
    }

    @Override
    public final long getSourceLength() {
        return this.audioMediaPlayManager.getSourceLength();
    }

    /**
     * The session id and resume flag are handed over as given. What resuming means is decided
     * entirely by the wrapped manager.
     */
    @Override
    public final void init(long sessionId, boolean resume) {
        this.audioMediaPlayManager.init(sessionId, resume);
    }

    @Override
    public final boolean isCached(Uri uri) {
        return this.audioMediaPlayManager.isCached(uri);
    }

    @Override
    public final boolean isPlayingState() {
        return this.audioMediaPlayManager.isPlayingState();
    }

    /**
     * The mediaRequest overloads are chosen at compile time from the request's static type, and
     * each calls the matching overload on the manager. The radio-action, local-info and
     * media-attribute variants return nothing, while the rest return the manager's
     * MediaPlayResponse.
     */
    @Override
    public final MediaPlayResponse mediaRequest(ChangeIndexRequest changeIndexRequest) {
        return this.audioMediaPlayManager.mediaRequest(changeIndexRequest);
    }

    @Override
    public final MediaPlayResponse mediaRequest(ChangePlayMediaOnFlyRequest changePlayMediaOnFlyRequest) {
        return this.audioMediaPlayManager.mediaRequest(changePlayMediaOnFlyRequest);
    }

    @Override
    public final MediaPlayResponse mediaRequest(DeletePlayMediaRequest deletePlayMediaRequest) {
        return this.audioMediaPlayManager.mediaRequest(deletePlayMediaRequest);
    }

    @Override
    public final void mediaRequest(ChangeRadioActionRequest changeRadioActionRequest) {
        this.audioMediaPlayManager.mediaRequest(changeRadioActionRequest);
    }

    @Override
    public final MediaPlayResponse mediaRequest(PlayProgressControlRequest playProgressControlRequest) {
        return this.audioMediaPlayManager.mediaRequest(playProgressControlRequest);
    }

    @Override
    public final MediaPlayResponse mediaRequest(PlaybackControlRequest playbackControlRequest) {
        return this.audioMediaPlayManager.mediaRequest(playbackControlRequest);
    }

    @Override
    public final MediaPlayResponse mediaRequest(StartPlayRequest startPlayRequest) {
        return this.audioMediaPlayManager.mediaRequest(startPlayRequest);
    }

    @Override
    public final MediaPlayResponse mediaRequest(RadioPlayRequest radioPlayRequest) {
        return this.audioMediaPlayManager.mediaRequest(radioPlayRequest);
    }

    @Override
    public final void mediaRequest(UpdateLocalInfoRequest updateLocalInfoRequest) {
        this.audioMediaPlayManager.mediaRequest(updateLocalInfoRequest);
    }

    @Override
    public final void mediaRequest(UpdateMediaAttributeRequest updateMediaAttributeRequest) {
        this.audioMediaPlayManager.mediaRequest(updateMediaAttributeRequest);
    }

    /**
     * Lifecycle calls reach only the play manager, never the notification delegate. A
     * NameNotFoundException thrown by the manager propagates to the caller unchanged.
     */
    @Override
    public final void onCreate(IModularContext modularContext) throws PackageManager.NameNotFoundException {
        this.audioMediaPlayManager.onCreate(modularContext);
    }

    @Override
    public final void onDestroy(IModularContext modularContext) {
        this.audioMediaPlayManager.onDestroy(modularContext);
    }

    @Override
    public final void clearAll() {
        this.audioMediaPlayManager.clearAll();
    }

    /**
     * Adds the MediaPlay access type to the network restrict manager fetched from the modular
     * context at call time. clearMediaPlayRestrict removes the same access type from the same
     * manager.
     */
    @Override
    public final void setMediaPlayRestrict(long howLong) {
        ContextUtilKt.modularContext(this.context).getManager(INetworkRestrict.class).addRestrict(AccessType.MediaPlay);
    }

    @Override
    public final void clearMediaPlayRestrict() {
        ContextUtilKt.modularContext(this.context).getManager(INetworkRestrict.class).removeRestrict(AccessType.MediaPlay);
    }

    /**
     * The CDN manager is looked up on every call rather than held in a field, so the returned
     * value is whatever that manager reports at the moment of the call.
     */
    @Override
    public final String getCdn() {
        String cdn = ContextUtilKt.modularContext(this.context).getManager(ICdnManager.class).getCdn();
        return cdn;
    }

    /**
     * The manager class, event object and id are passed to the event sync manager without
     * filtering or conversion; that manager performs the actual dispatch.
     */
    @Override
    public final void onMainProcessEvent(Class<? extends IManager> clazz, Object event, String id) {
        ContextUtilKt.modularContext(this.context).getManager(EventInterProcessSync.class).dispatchEvent(clazz, event, id);
    }
}
