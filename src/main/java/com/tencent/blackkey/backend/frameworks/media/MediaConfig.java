package com.tencent.blackkey.backend.frameworks.media;

import android.app.Service;

import com.tencent.blackkey.common.frameworks.moduler.Import;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.media.persistence.MediaPlayDatabase;
import com.tencent.blackkey.media.session.radio.PlayMediaLoader;

import io.reactivex.Scheduler;

/**
 * The app's part of the media stack: which process plays, the play database, the scheduler media
 * control runs on, the main play session, radio loaders, the player service's hooks, and what to do
 * with an error the stack caught.
 */
@Import
public interface MediaConfig {
    boolean isMainProcess();

    boolean isPlayerProcess();

    MediaPlayDatabase getDatabase();

    Scheduler getMediaControlScheduler();

    long getMainSessionId();

    PlayMediaLoader createRadio();

    void handleError(Throwable e, String msg);

    void init(IModularContext context, Service service);

    void release(IModularContext context);

    void onServiceCreate(IModularContext context);

    void onServiceStart(IModularContext context, Service service);

    void onServiceDestroy(IModularContext context);
}
