package com.tencent.qqmusicrecognition.bussiness.radio;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.component.song.SongInfo;
import com.tencent.qqmusicrecognition.util.PlaybackController;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class ListenAllAction extends Lambda implements Function0 {
    final AppCompatActivity activity;

    @Override
    public final Object invoke() {
        PlaybackController.pause();
        SongInfo currSong = PlaybackController.shared.getCurrentSong();
        if (currSong != null) {
            Logger.Companion.i("DefaultRadioFragment", "[initView] listen all, curr song not null " + currSong);
            ActivityLauncher.launchSong(activity, currSong);
        } else {
            Logger.Companion.i("DefaultRadioFragment", "[initView] listen all, curr song null");
        }
        return Unit.INSTANCE;
    }

    ListenAllAction(AppCompatActivity activity) {
        super(0);
        this.activity = activity;
    }
}
