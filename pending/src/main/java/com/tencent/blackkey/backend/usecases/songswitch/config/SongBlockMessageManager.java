/*
 * A manager module that answers block-message and alert-window queries for songs by delegating to
 * BlockConfig and AlertConfig.
 */
package com.tencent.blackkey.backend.usecases.songswitch.config;

import com.tencent.blackkey.backend.usecases.songswitch.SongAction;
import com.tencent.blackkey.common.frameworks.moduler.IManager;
import com.tencent.blackkey.common.frameworks.runtime.IModularContext;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.component.song.SongInfo;
import com.tencent.component.song.definition.SongQuality;

public final class SongBlockMessageManager implements IManager {
    /**
     * Set in onCreate, so it is null until the module is created.
     */
    public AppContext context;
    private final AlertConfig alertConfig = AlertConfig.INSTANCE;
    private final BlockConfig blockConfig = BlockConfig.INSTANCE;

    @Override
    public final void onCreate(IModularContext context) {
        // The cast requires the modular context to be an AppContext; any other type throws
        // ClassCastException.
        this.context = (AppContext) context;
    }

    public final String getBlockMessage(int id, SongAction action) {
        return BlockConfig.getMessage(id);
    }

    /**
     * Looks up the window by the song's alert id. It returns null when AlertConfig holds no
     * matching window, for example before any config is loaded.
     */
    public final AlertWindow getAlertWindow(SongInfo song, SongAction action, SongQuality quality, boolean payCache) {
        return AlertConfig.alertWindow(song.getAlertId(), action, quality, payCache);
    }

    @Override
    public final void onDestroy(IModularContext context) {
    }

    public SongBlockMessageManager() {
        super();
    }
}
