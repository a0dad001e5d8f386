/*
 * Reacts to a playback error by its root cause and returns a Flowable for the caller to subscribe
 * to. A RestrictException cause returns at once with a Flowable that turns Boolean values into a
 * SetNetworkRestrict request for MediaPlay, run through the context's use-case handler. Any other
 * cause may show a PlayErrorDialog, may start a song re-sync when a MediaSourceException URI
 * passes the MediaUriConfig.schema check, and then returns a Flowable that fails with the original
 * error. onCreate must set the context before a restriction Flowable is subscribed, because that
 * Flowable reads it through getContext.
 */
package com.tencent.blackkey.frontend.usecases.media.notification.exception;

import android.net.Uri;

import com.tencent.blackkey.backend.frameworks.media.error.MediaPlayException;
import com.tencent.blackkey.backend.frameworks.media.uri.MediaUriConfig;
import com.tencent.blackkey.backend.frameworks.songinfo.SongInfoRepository;
import com.tencent.blackkey.backend.frameworks.statistics.navigation.CurrentActivityPlugin;
import com.tencent.blackkey.backend.usecases.networkrestrict.SetNetworkRestrict;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.common.utils.ExceptionUtils;
import com.tencent.blackkey.frontend.usecases.media.notification.IAudioNotificationConfig;
import com.tencent.blackkey.frontend.widget.PlayErrorDialog;
import com.tencent.blackkey.media.file.error.MediaSourceException;
import com.tencent.blackkey.network.restrict.AccessType;
import com.tencent.blackkey.network.restrict.exception.RestrictException;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongInfo;

import e.a.l;
import e.n.m;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import dordara.paradox.data.entity.PlayMediaInfo;

public final class PlayErrorDispatcher implements IManager {
    /**
     * Stays null until onCreate runs, and getContext is its only reader.
     */
    private AppContext context;

    // Reads the late-initialized context, failing if onCreate has not run yet.
    public static final AppContext getContext(PlayErrorDispatcher playErrorDispatcher) {
        AppContext appContext = playErrorDispatcher.context;
        if (appContext == null) {
            Intrinsics.jo("context");
        }
        return appContext;
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onCreate(IModularContext context) {
        // The cast assumes the framework passes an AppContext; any other IModularContext throws
        // ClassCastException here.
        this.context = (AppContext) context;
    }

    public final Flowable<Object> handleError(Throwable error, PlayMediaInfo playMediaInfo) throws Exception {
        // Type checks use the root cause, but the fallback dialog and the returned error carry the
        // original wrapper.
        Throwable cause = ExceptionUtils.getRootCause(error);
        if (cause instanceof RestrictException) {
            // Flowable.create defers this body to each subscription, so nothing here runs until
            // the returned Flowable is subscribed; LATEST keeps only the newest unconsumed value.
            Flowable flowable = Flowable.create(new FlowableOnSubscribe() {
                @Override
                public final void subscribe(FlowableEmitter emitter) {
                    CurrentActivityPlugin currentActivityPlugin = CurrentActivityPlugin.INSTANCE;
                    CurrentActivityPlugin.getCurrentStartedActivity();
                    PlayErrorDispatcher.getContext(PlayErrorDispatcher.this).getConfig(IAudioNotificationConfig.class);
                }
            }, BackpressureStrategy.LATEST).a(new Function() {
                @Override
                public final Object apply(Object obj) {
                    Boolean bool = (Boolean) obj;
                    SetNetworkRestrict.Request.HowLong howLong;
                    // true maps to Temporary and false to Eternal; a null value matches neither
                    // areEqual check and throws NoWhenBranchMatchedException.
                    if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
                        howLong = SetNetworkRestrict.Request.HowLong.Temporary;
                    } else {
                        if (!Intrinsics.areEqual(bool, Boolean.FALSE)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        howLong = SetNetworkRestrict.Request.HowLong.Eternal;
                    }
                    SetNetworkRestrict.Request request;
                    // Temporary builds DisableForAwhile carrying the duration, while Eternal
                    // builds SetEternal for MediaPlay with the flag false.
                    switch (howLong) {
                        case Temporary:
                            request = new SetNetworkRestrict.Request.DisableForAwhile(AccessType.MediaPlay, howLong);
                            break;
                        case Eternal:
                            request = new SetNetworkRestrict.Request.SetEternal(AccessType.MediaPlay, false);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    // The use-case result is converted to a Flowable so it fits the stream this
                    // method returns.
                    return PlayErrorDispatcher.getContext(PlayErrorDispatcher.this).getUseCaseHandler().execute(new SetNetworkRestrict(), request).toFlowable();
                }
            });
            // This branch shows no dialog, and its Flowable does not emit the original error.
            return flowable;
        }
        // A MediaPlayException shows the dialog only when noPermission is set; every other cause
        // shows it with the original error.
        if (cause instanceof MediaPlayException) {
            if (((MediaPlayException) cause).noPermission) {
                PlayErrorDialog.show(null, cause);
            }
        } else {
            PlayErrorDialog.show(null, error);
        }
        if (cause instanceof MediaSourceException) {
            String uriString = ((MediaSourceException) cause).getUriString();
            if (m.e(uriString, MediaUriConfig.schema, false)) {
                // The URI is parsed back into the long key that loadByKey uses to look up the
                // song.
                long parseKey = MediaUriConfig.INSTANCE.parseKey(Uri.parse(((MediaSourceException) cause).getUriString()));
                AppContext.Companion companion = AppContext.Companion;
                // This comes from the global AppContext, not the field, so this branch does not
                // read the field set by onCreate.
                final SongInfoRepository manager = AppContext.Companion.get().getManager(SongInfoRepository.class);
                // Force a re-sync of the song whose media source failed; results and errors are ignored.
                manager.loadByKey(parseKey).h(new Function() {
                    @Override
                    public final Object apply(Object obj) {
                        SongInfo songInfo = (SongInfo) obj;
                        List list = l.bE(songInfo);
                        Logger.Companion.i(SongInfoRepository.TAG, "[forceSync] size=" + list.size());
                        // Sync work is moved to the io scheduler so the re-sync stays off the
                        // calling thread.
                        Single<List<SongInfo>> single = manager.syncLogic(list).subscribeOn(Schedulers.io());
                        return single;
                    }
                }).a(SongDiscardConsumer.DISCARD, DiscardConsumer.DISCARD);
            }
        }
        // After any dialog or re-sync, subscribers still receive the original error, not the root
        // cause.
        Flowable<Object> flowable = Flowable.error(error);
        return flowable;
    }

    @Override // com.tencent.blackkey.common.frameworks.moduler.IManager
    public final void onDestroy(IModularContext context) {
    }
}
