package com.tencent.blackkey.backend.usecases.songswitch;

import android.app.Activity;

import com.tencent.blackkey.backend.usecases.songswitch.config.SongBlockMessageManager;
import com.tencent.blackkey.backend.usecases.songswitch.config.SongSwitchResult;
import com.tencent.blackkey.backend.usecases.songswitch.config.SwitchAction;
import com.tencent.blackkey.backend.usecases.songswitch.config.SwitchInfo;
import com.tencent.component.song.SongInfo;

import e.aa;
import e.g.b.k;
import e.g.b.l;
import e.n_2;

@n_2(ahP = {1, 1, 16}, ahQ = "\0\u0010\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\0\u001a\u00020\u00012\u0006\u0010\u0002\u001a\u00020\u0003H\n\u00a2\u0006\u0002\b\u0004\u00a8\u0006\u0005",
        ahR = {"<anonymous>", "", "it", "Lcom/afollestad/materialdialogs/MaterialDialog;", "invoke", "com/tencent/blackkey/backend/usecases/songswitch/SongBlock$dialogBuilder$1$2"})
final class DialogPlayHandler extends l implements e.g.a.b_2 {
    final SongSwitchResult result;
    final SongBlock songBlock;
    final SongBlockMessageManager messageManager;
    final SongInfo songInfo;
    final SongAction songAction;
    final Activity activity;
    final boolean shouldPlay;

    DialogPlayHandler(SongSwitchResult result, SongBlock songBlock, SongBlockMessageManager messageManager, SongInfo songInfo, SongAction songAction, Activity activity, boolean shouldPlay) {
        super(1);
        this.result = result;
        this.songBlock = songBlock;
        this.messageManager = messageManager;
        this.songInfo = songInfo;
        this.songAction = songAction;
        this.activity = activity;
        this.shouldPlay = shouldPlay;
    }

    @Override
    public final Object invoke(Object obj) {
        k.i((com.afollestad.materialdialogs.c_2) obj, "it");
        SwitchInfo switchInfo = result.switchInfo;
        if (switchInfo == null) {
            k.aiq();
        }
        SwitchAction action = switchInfo.action;
        if (action == null) {
            k.aiq();
        }
        String type = action.type;
        if (type == null) {
            k.aiq();
        }
        if (k.v(type, "play") && shouldPlay) {
            SongBlock.playSong(songBlock, songInfo.id());
        }
        return aa.fhH;
    }
}
